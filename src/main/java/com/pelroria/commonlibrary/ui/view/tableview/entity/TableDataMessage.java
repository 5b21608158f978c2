/*
 * A Serializable holder for everything a table view needs: header and column titles, cell text as
 * rows of strings, measured column widths and row heights, and the horizontal scroll views to keep
 * in step. Each list starts empty and getters hand back the live list itself. Setters replace a
 * list outright, and the add methods append to whichever list is current, so a list passed to a
 * setter is the one that later adds will change.
 */
package com.pelroria.commonlibrary.ui.view.tableview.entity;

import android.widget.HorizontalScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TableDataMessage implements Serializable {
    /**
     * A single title string, separate from the per-column header list.
     */
    private String columnTitle;
    // 不加常规解析对象数据
    private List tableOldDatas      = new ArrayList();
    // 表格数据
    private List<List<String>> tableDatas = new ArrayList<List<String>>();
    // 每一列
    private List<String> tableHeadDatas     = new ArrayList<String>();
    // 每一行
    private List<String> tableColumnDatas   = new ArrayList<String>();
    // 每一列最大宽度
    private List<Integer> columnMaxWidths   = new ArrayList<Integer>();
    // 每一行最大高度
    private List<Integer> rowMaxHeights     = new ArrayList<Integer>();
    /**
     * Row-wise cell text, one inner list per row, filled through addTableRowData.
     */
    private List<List<String>> tableRowDatas     = new ArrayList<List<String>>();
    // 横向同步 表格特有
    private transient List<HorizontalScrollView> scrollViews = new ArrayList<HorizontalScrollView>();



    public String getColumnTitle() {
        return columnTitle;
    }

    public void setColumnTitle(String columnTitle) {
        this.columnTitle = columnTitle;
    }

    /**
     * A raw, untyped list whose elements may be of any type.
     */
    public List getTableOldDatas() {
        return tableOldDatas;
    }

    public void setTableOldDatas(List tableOldDatas) {
        this.tableOldDatas = tableOldDatas;
    }

    public List<List<String>> getTableDatas() {
        return tableDatas;
    }

    public void setTableDatas(List<List<String>> tableDatas) {
        this.tableDatas = tableDatas;
    }

    /**
     * Appends one row of cell text to tableDatas without checking its length against the header
     * count.
     */
    public void addTableData(List<String> tableData) {
        this.tableDatas.add(tableData);
    }

    public List<String> getTableHeadDatas() {
        return tableHeadDatas;
    }

    public void setTableHeadDatas(List<String> tableHeadDatas) {
        this.tableHeadDatas = tableHeadDatas;
    }

    public List<String> getTableColumnDatas() {
        return tableColumnDatas;
    }

    public void setTableColumnDatas(List<String> tableColumnDatas) {
        this.tableColumnDatas = tableColumnDatas;
    }

    public void addTableColumnData(String tableColumnData) {
        this.tableColumnDatas.add(tableColumnData);
    }

    public List<Integer> getColumnMaxWidths() {
        return columnMaxWidths;
    }

    public void setColumnMaxWidths(List<Integer> columnMaxWidths) {
        this.columnMaxWidths = columnMaxWidths;
    }

    public List<Integer> getRowMaxHeights() {
        return rowMaxHeights;
    }

    public void setRowMaxHeights(List<Integer> rowMaxHeights) {
        this.rowMaxHeights = rowMaxHeights;
    }

    public List<List<String>> getTableRowDatas() {
        return tableRowDatas;
    }

    public void setTableRowDatas(List<List<String>> tableRowDatas) {
        this.tableRowDatas = tableRowDatas;
    }

    public void addTableRowData(List<String> tableRowData) {
        this.tableRowDatas.add(tableRowData);
    }

    /**
     * The scroll view list is transient, so it is left out of serialization, and a deserialized
     * copy returns null here until setScrollViews is called.
     */
    public List<HorizontalScrollView> getScrollViews() {
        return scrollViews;
    }

    public void setScrollViews(List<HorizontalScrollView> scrollViews) {
        this.scrollViews = scrollViews;
    }

    public void addScrollView(HorizontalScrollView scrollView) {
        this.scrollViews.add(scrollView);
    }
}
