/*
 * Holds the display settings for a table view, each starting from a default: row height and column
 * width bounds, placeholder text for empty values, colours and text size, whether the header row
 * and first column stay fixed, and a page name and number. Values are read and written only
 * through getters and setters. initData adds nothing to the parent's setup.
 */
package com.pelroria.commonlibrary.entity.engine.model.table;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.model.base.BaseModelMsg;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

public class TableModelMessage extends BaseModelMsg {

    /**
     * The setters store values as given, with no check that a minimum stays at or below its
     * maximum. For example, setMinRowHeight(80) with the default maximum of 60 leaves an inverted
     * pair.
     */
    private int maxRowHeight = 60;//最大行高,默认60
    private int minRowHeight = 20;//最小行高,默认20
    /**
     * Column width uses the same unchecked min/max pairing as row height, with defaults of 70 and
     * 100.
     */
    private int maxColumnWidth = 100;//最大列宽，默认100
    private int minColumnWidth = 70;//最小列宽，默认70
    /**
     * Stored as plain text: initData here does not pass it through the string helper.
     */
    private String nullableString = "N/A";//空值默认显示
    /**
     * The colour defaults are R.color resource ids, not colour values.
     */
    private int fristRowBackGroudColor = R.color.table_view_head_color;//首行背景色
    private int textViewSize = 14;//字体大小
    private int tableHeadTextColor = R.color.beijin;//表头字体颜色
    private int tableContentTextColor = R.color.border_color;//表内容字体颜色
    private String pageName;
    private boolean isLimit = true;
    private boolean isLockHeadRow = true;//表头固定
    private boolean isLockFristColumn = true;//第一列固定

    /**
     * An Integer rather than an int, so it stays null until setPageNum is called, and unboxing it
     * before then throws NullPointerException.
     */
    private Integer pageNum;

    /**
     * Only delegates to the parent. None of this class's own fields go through the helpers, so
     * nullableString and pageName keep exactly the text they were given.
     */
    @Override
    public void initData(StringHelper stringHelper, IdHelper idHelper, LayoutHelper layoutHelper) {
        super.initData(stringHelper, idHelper, layoutHelper);
    }

    public int getMaxRowHeight() {
        return maxRowHeight;
    }

    public void setMaxRowHeight(int maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
    }

    public int getMinRowHeight() {
        return minRowHeight;
    }

    public void setMinRowHeight(int minRowHeight) {
        this.minRowHeight = minRowHeight;
    }

    public int getMaxColumnWidth() {
        return maxColumnWidth;
    }

    public void setMaxColumnWidth(int maxColumnWidth) {
        this.maxColumnWidth = maxColumnWidth;
    }

    public int getMinColumnWidth() {
        return minColumnWidth;
    }

    public void setMinColumnWidth(int minColumnWidth) {
        this.minColumnWidth = minColumnWidth;
    }

    public String getNullableString() {
        return nullableString;
    }

    public void setNullableString(String nullableString) {
        this.nullableString = nullableString;
    }

    public int getFristRowBackGroudColor() {
        return fristRowBackGroudColor;
    }

    public void setFristRowBackGroudColor(int fristRowBackGroudColor) {
        this.fristRowBackGroudColor = fristRowBackGroudColor;
    }

    public int getTextViewSize() {
        return textViewSize;
    }

    public void setTextViewSize(int textViewSize) {
        this.textViewSize = textViewSize;
    }

    public int getTableHeadTextColor() {
        return tableHeadTextColor;
    }

    public void setTableHeadTextColor(int tableHeadTextColor) {
        this.tableHeadTextColor = tableHeadTextColor;
    }

    public int getTableContentTextColor() {
        return tableContentTextColor;
    }

    public void setTableContentTextColor(int tableContentTextColor) {
        this.tableContentTextColor = tableContentTextColor;
    }

    public boolean isLockHeadRow() {
        return isLockHeadRow;
    }

    public void setIsLockHeadRow(boolean lockHeadRow) {
        isLockHeadRow = lockHeadRow;
    }

    public boolean isLockFristColumn() {
        return isLockFristColumn;
    }

    public void setIsLockFristColumn(boolean lockFristColumn) {
        isLockFristColumn = lockFristColumn;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setIsLimit(boolean limit) {
        isLimit = limit;
    }
}
