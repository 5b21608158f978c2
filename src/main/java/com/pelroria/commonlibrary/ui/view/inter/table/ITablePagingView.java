/*
 * Paging bar for a table: it takes current and total page numbers and reports button presses to
 * its listener.
 */
package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * 表格分页条
 */
public interface ITablePagingView {

    void setOnTablePagingListener(OnTablePagingListener onTablePagingListener);

    /**
     * 当前页码, 从1开始
     */
    void setNowPageNumber(Integer currentPageNumber);

    /**
     * 总页数
     */
    void setMaxPageNumber(Long totalPageNumber);

    Long getMaxPageNumber();
}
