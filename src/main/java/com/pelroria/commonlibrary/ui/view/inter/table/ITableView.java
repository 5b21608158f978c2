package com.pelroria.commonlibrary.ui.view.inter.table;

import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;

import java.util.List;

/**
 * 表格视图: 按列名显示一页的行数据
 */
public interface ITableView {

    /**
     * 行高, 列宽, 颜色, 空值文字, 锁定表头/首列等配置
     */
    void initConfig(TableModelMessage tableModelMessage);

    /**
     * @param columnNames 列名, 即表头
     * @param datas       行数据 (Map/JSONObject 或普通对象, 按列名取值)
     */
    void setValue(List<String> columnNames, List datas);

    void setOnTableViewListener(OnTableViewListener onTableViewListener);

    void setVisibility(int visibility);

    /**
     * 释放表格中的视图和数据
     */
    void release();
}
