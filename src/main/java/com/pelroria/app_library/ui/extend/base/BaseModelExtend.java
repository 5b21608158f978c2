/*
 * Model-screen base that reports each pause and resume to UMengHelper with the TAG, before the
 * superclass handles it.
 */
package com.pelroria.app_library.ui.extend.base;

import com.pelroria.commonlibrary.ui.view.impl.AbstractModelExtend;
import com.pelroria.umenglibrary.utils.UMengHelper;

public class BaseModelExtend<T> extends AbstractModelExtend<T> {
    @Override
    public boolean onPause() {
        UMengHelper.onMobClickAgentPause(TAG, getContext());
        return super.onPause();
    }

    @Override
    public boolean onResume() {
        UMengHelper.onMobClickAgentResume(TAG, getContext());
        return super.onResume();
    }
}
