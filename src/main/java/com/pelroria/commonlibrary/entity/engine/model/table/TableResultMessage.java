/*
 * Carries one page of a table result as a plain bean: T is the row type, and every field stays
 * null until its setter is called.
 */
package com.pelroria.commonlibrary.entity.engine.model.table;

import com.pelroria.commonlibrary.entity.base.BaseObj;

import java.util.List;

/**
 * One page of a table: the column names, the rows, the total row count and the page count.
 */
public class TableResultMessage<T> extends BaseObj {

    private List<String> columnNames;

    private List<T> datas;

    private Long count;

    private Long pageSize;

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Long getPageSize() {
        return pageSize;
    }

    /**
     * Takes a primitive long, so passing a null Long fails on unboxing with a
     * NullPointerException. getPageSize still returns null until this has been called once.
     */
    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
