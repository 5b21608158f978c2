/*
 * Runs a paged table query on the readable database and packs the result into a
 * TableResultMessage. queryList runs the row query, and cursorToList stores the column names on
 * the message before the superclass turns the cursor into objects. queryTableResult then adds the
 * total row count and page count when a count query is given.
 */
package com.pelroria.commonlibrary.util.sql;

import android.database.Cursor;

import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.util.sql.impl.ITableSqlExecutor;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class TableSqlExecutor extends SqlExecutor implements ITableSqlExecutor {

    public static TableSqlExecutor newInstance() {
        return new TableSqlExecutor();
    }

    @Override
    public <T> TableResultMessage<T> queryTableResult(String sql, String countSql, int limit, Class clazz, String... params) throws Exception {
        TableResultMessage<T> tableResultMessage = new TableResultMessage<>();
        // Rows and column names are filled in first. When countSql is empty, count and pageSize
        // stay unset.
        List<T> itemInfos = queryList(tableResultMessage, sql, clazz, params);
        tableResultMessage.setDatas(itemInfos);
        if (EmptyUtils.isNotEmpty(countSql)) {
            // The count query is wrapped as a subquery and gets the same params, so countSql must
            // use as many placeholders as sql. limit must be above zero here, or the division
            // throws ArithmeticException.
            Long count = queryCount("SELECT COUNT(*) FROM (" + countSql + ")", params);
            tableResultMessage.setCount(count);
            // Page count is count divided by limit, rounded up. For example, 41 rows at 20 a page
            // gives (41 + 19) / 20 = 3, and 40 rows gives 2.
            long pageSize = (count + limit - 1) / limit;
            tableResultMessage.setPageSize(pageSize);
        }
        return tableResultMessage;
    }

    public <T> List<T> queryList(TableResultMessage tableResultMessage, String sql, Class clazz, String... params) {
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, params);
        return cursorToList(cursor, clazz, tableResultMessage);
    }

    /**
     * Column names are stored only for a non-null cursor, and an empty name array gives an empty
     * list. The superclass's two-argument overload then maps the rows.
     */
    public List cursorToList(Cursor cursor, Class clazz, TableResultMessage tableResultMessage) {
        if (cursor != null) {
            String[] columnNames = cursor.getColumnNames();
            List<String> columnNameList = new ArrayList<>();
            if (EmptyUtils.isNotEmpty(columnNames)) {
                for (String columnName : columnNames) {
                    columnNameList.add(columnName);
                }
            }
            tableResultMessage.setColumnNames(columnNameList);
        }
        return super.cursorToList(cursor, clazz);
    }
}
