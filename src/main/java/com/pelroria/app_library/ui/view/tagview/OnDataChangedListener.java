/*
 * Callback with no arguments, run when data has changed.
 */
package com.pelroria.app_library.ui.view.tagview;

public interface OnDataChangedListener {

	public abstract void onChanged();

}
