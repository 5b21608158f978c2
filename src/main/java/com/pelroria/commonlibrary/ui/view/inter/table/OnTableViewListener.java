/*
 * Receives row clicks and long clicks from a table view, and whether showing the table succeeded.
 */
package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * 表格视图的行事件和显示结果
 */
public interface OnTableViewListener {

    void onTableRowClick(int position, Object data);

    /**
     * @return null 表示没有处理
     */
    Boolean onTableRowLongClick(int position, Object data);

    void onTableShowSuccess();

    void onTableShowFailed(String message);
}
