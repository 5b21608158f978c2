package com.pelroria.commonlibrary.entity.engine;

/**
 * Lifecycle events that activities and fragments hand on to CommonModelView.onLifecycle.
 */
public enum Lifecycle {
    onCreate, onStart, onRestart, onResume, onPause, onStop, onDestroy,
    onAttach, onActivityCreated, onDestroyView, onDetach, onBackPressed
}
