package com.pelroria.commonlibrary.util;

/**
 * Turns the executeSQL text of a model (already resolved from a string resource) into the statement
 * that runs.
 */
public class SqlUtil {

    /**
     * The engine appends " LIMIT offset , limit" to the statement and wraps it in a count query, so
     * the white space around it (line breaks of a string resource or a model file) and a trailing
     * ";" are dropped. null stays null.
     */
    public static String getSqlFrom(String sql) {
        if (sql == null) {
            return null;
        }
        String statement = sql.trim();
        while (statement.endsWith(";")) {
            statement = statement.substring(0, statement.length() - 1).trim();
        }
        return statement;
    }
}
