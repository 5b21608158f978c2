/*
 * List-screen base that reports each pause and resume to UMengHelper with the TAG, before the
 * superclass handles it.
 */
package com.pelroria.app_library.ui.extend.base;

import com.pelroria.commonlibrary.ui.view.impl.AbstractListModelExtend;
import com.pelroria.umenglibrary.utils.UMengHelper;

public class BaseListModelExtend<T> extends AbstractListModelExtend<T> {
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
