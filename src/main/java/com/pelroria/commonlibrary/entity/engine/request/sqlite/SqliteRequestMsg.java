/*
 * Describes one SQLite operation: database path, table, operation type, SQL text, parameter names,
 * placeholder-bearing operation parameters, automatic paging flag and where clause. initData
 * resolves the text fields, normalises the SQL with SqlUtil.getSqlFrom, replaces system
 * placeholders and collects the remaining replace keys. initOperationParams fills the parameters
 * from an object using those keys, so it must follow initData. initRequestParam lets the request
 * object override the database path under the DATABASEPATH key.
 */
package com.pelroria.commonlibrary.entity.engine.request.sqlite;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.commonlibrary.util.SqlUtil;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * Sqlite请求实体类
 */

public class SqliteRequestMsg extends BaseRequestMsg {
    /**
     * 数据库查询分页
     */
    public static final String LIMIT = "limit";
    /**
     * 数据库查询分页
     */
    public static final String OFFSET = "offset";
    /**
     * 数据库地址
     */
    public static final String DATABASEPATH = "DATABASEPATH";
    /**
     * 数据库地址
     */
    private String databasePath;
    /**
     * 表名称
     */
    private String tableName;
    /**
     * 操作类型 insert delete update select
     */
    private OperationTypeMsg operationType;
    /**
     * 执行sql语句
     */
    private String executeSQL;
    /**
     * ContentValues contentValues 参数,删除没有
     */
    private List<String> requestParamName;
    /**
     * Operation parameters, which may hold placeholders. opertionParamsKeys lists the keys that
     * initOperationParams fills from a request object.
     */
    private JSONObject opertionParams;
    /**
     * Null until initData runs, and set nowhere else.
     */
    private JSONObject opertionParamsKeys;
    /**
     * 查询是否自动添加分页
     */
    private boolean isLimit = true;

    /**
     * The where clause and its arguments are set only through their setters, never by initData.
     */
    private String whereClause;
    private String[] whereArgs;

    public void initData(StringHelper stringHelper) {
        this.tableName = stringHelper.getStringText(tableName);
        // The SQL is first resolved as text, then passed through SqlUtil.getSqlFrom, so the stored
        // statement is the result of both steps.
        this.executeSQL = stringHelper.getStringText(executeSQL);
        this.executeSQL = SqlUtil.getSqlFrom(executeSQL);
        this.databasePath = stringHelper.getStringText(databasePath);
        // System placeholders are replaced before the last line collects the remaining replace keys.
        RegexHelper.replaceSys(opertionParams);
        // The base class gets the table name when it is non-empty, otherwise the SQL. For example,
        // an empty tableName with executeSQL "select * from t" passes the SQL.
        super.initData(stringHelper, EmptyUtils.isNotEmpty(tableName) ? tableName : executeSQL);
        opertionParamsKeys = RegexHelper.getReplaceKeys(opertionParams);
    }

    public String getDatabasePath() {
        return databasePath;
    }

    public void setDatabasePath(String databasePath) {
        this.databasePath = databasePath;
    }

    public OperationTypeMsg getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationTypeMsg operationType) {
        this.operationType = operationType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getExecuteSQL() {
        return executeSQL;
    }

    public void setExecuteSQL(String executeSQL) {
        this.executeSQL = executeSQL;
    }

    public List<String> getRequestParamName() {
        return requestParamName;
    }

    public void setRequestParamName(List<String> requestParamName) {
        this.requestParamName = requestParamName;
    }

    public JSONObject getOpertionParams() {
        return opertionParams;
    }

    public void setOpertionParams(JSONObject opertionParams) {
        this.opertionParams = opertionParams;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public void setWhereClause(String whereClause) {
        this.whereClause = whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public void setWhereArgs(String[] whereArgs) {
        this.whereArgs = whereArgs;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    /**
     * Relies on opertionParamsKeys from initData, so call initData first.
     */
    public void initOperationParams(Object object) {
        RegexHelper.replace(opertionParams, opertionParamsKeys, object);
    }

    /**
     * 初始化请求的参数,并读取其中的数据库地址
     */
    public void initRequestParam(Object requestObj) {
        // Base initialisation runs first, then the path lookup.
        super.initRequestParam(requestObj);
        try {
            // Any lookup failure is swallowed and the configured path is kept. An empty value also
            // keeps it. A non-empty value is converted with String.valueOf, so a number 12 becomes
            // "12".
            Object pathValue = ValueUtils.getObjValue(requestObj, DATABASEPATH);
            if (EmptyUtils.isNotEmpty(pathValue)) {
                databasePath = String.valueOf(pathValue);
            }
        } catch (Exception e) {
        }
    }
}
