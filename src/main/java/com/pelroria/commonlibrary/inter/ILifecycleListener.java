package com.pelroria.commonlibrary.inter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Activity/fragment lifecycle callbacks handed on to extends and adapters. The boolean ones return
 * whether the host goes on with its own handling; a host always passes the lifecycle on to the
 * framework, so only onBackPressed can stop it there.
 */
public interface ILifecycleListener {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    boolean onStart();

    boolean onRestart();

    boolean onResume();

    boolean onPause();

    boolean onStop();

    boolean onDestroyView();

    boolean onDetach();

    boolean onDestroy();

    boolean onBackPressed();
}
