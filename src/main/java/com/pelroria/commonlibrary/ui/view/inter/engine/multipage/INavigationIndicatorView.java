package com.pelroria.commonlibrary.ui.view.inter.engine.multipage;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;

/**
 * One tab view of CommonLinearLayoutIndicator (implemented by a View).
 */
public interface INavigationIndicatorView {

    INavigationIndicatorView setPageDataMessage(PageDataMessage pageDataMessage);

    void setOnClickListener(View.OnClickListener listener);

    void setSelected(boolean selected);
}
