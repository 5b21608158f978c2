/*
 * Button callbacks of a table paging bar: first, previous, next, last page, or a given page
 * number.
 */
package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * 分页条的按钮回调
 */
public interface OnTablePagingListener {

    void homePage();

    void previousPage();

    void nextPage();

    void finalPage();

    /**
     * @param jumpPageNumber 要跳到的页码, 从1开始
     */
    void jumpPage(int jumpPageNumber);
}
