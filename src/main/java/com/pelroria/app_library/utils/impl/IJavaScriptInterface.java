/*
 * Declares a single method that hands an Android Context to an implementation and returns an
 * IJavaScriptInterface.
 */
package com.pelroria.app_library.utils.impl;

import android.content.Context;

public interface IJavaScriptInterface {

	public IJavaScriptInterface setContext(Context context);

}
