package com.pelroria.commonlibrary.entity.engine.model.multipage;

/**
 * Where the page navigation of a multi-page model is placed.
 */
public enum NavigationDisplayPosition {
    TOP, BOTTOM
}
