package com.pelroria.commonlibrary.ui.view.inter;

/**
 * A page of a dynamic multi-page view: inflates a layout and binds one page's data into it.
 */
public interface IPageDataView {

    void setLayout(Integer layoutId, Object data);
}
