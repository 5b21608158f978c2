package com.pelroria.commonlibrary.entity.engine.request.sqlite;

/**
 * SQLite request operations: one row, a list, a table page, insert, update, remove, or a raw SQL
 * statement.
 */
public enum OperationTypeMsg {
    SELECT, SELECTLIST, SELECTTABLE, INSERT, UPDATE, REMOVE, EXECUTESQL
}
