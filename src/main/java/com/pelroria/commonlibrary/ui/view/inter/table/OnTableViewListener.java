package com.pelroria.commonlibrary.ui.view.inter.table;

/**
 * 表格视图的行事件和显示结果
 */
public interface OnTableViewListener {

    void OnTableRowClick(int position, Object data);

    /**
     * @return null 表示没有处理
     */
    Boolean OnTableRowLongClick(int position, Object data);

    void onTableShowSuccess();

    void onTableShowFeated(String message);
}
