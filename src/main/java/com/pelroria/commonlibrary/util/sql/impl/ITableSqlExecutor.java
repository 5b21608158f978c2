package com.pelroria.commonlibrary.util.sql.impl;

import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;

/**
 * Runs a table page query: its rows, column names and, with a count query, the row and page count
 * at limit rows a page.
 */
public interface ITableSqlExecutor {

    <T> TableResultMessage<T> queryTableResult(String sql, String countSql, int limit, Class clazz, String... params) throws Exception;
}
