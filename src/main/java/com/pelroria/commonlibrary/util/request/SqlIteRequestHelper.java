/*
 * Runs a SQLite request message against a local database and reports the outcome through the
 * RequestHelper passed to newInstance. execSqlite builds one SqlExecutor on first use, opening the
 * database at the message's path. It then passes the message's SQL and request parameters through
 * RegexHelper.replace$ and dispatches on the operation type to an insert, update, delete,
 * raw-execute or select handler. Each handler ends in sendSuccessResult or sendErrorResult, and
 * any exception thrown on the way is logged and turned into an error result.
 */
package com.pelroria.commonlibrary.util.request;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.util.RegexHelper;
import com.pelroria.commonlibrary.util.sql.TableSqlExecutor;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.io.Serializable;
import java.util.List;

public class SqlIteRequestHelper {
	private final String TAG = "SqlIteRequestHelper";
	/**
	 * Created on the first execSqlite call and reused afterwards, so a later message's database
	 * path is not opened again; it is reset to null only when opening the database fails.
	 */
	private SqlExecutor mSqlExecutor = null;
	/**
	 * Built separately on the first SELECTTABLE query, opening its own handle on that message's
	 * database path.
	 */
	private TableSqlExecutor mTableSqlExecutor = null;
	private RequestHelper mRequestHelper;

	private SqlIteRequestHelper(){}

	private SqlIteRequestHelper(RequestHelper requestHelper){
		mRequestHelper = requestHelper;
	}

	public static SqlIteRequestHelper newInstance(RequestHelper requestHelper){
		return new SqlIteRequestHelper(requestHelper);
	}

	public void execSqlite(SqliteRequestMsg requestMsg){
		// A null message is dropped without sending any result.
		if(requestMsg == null){
			return;
		}
		try {
			if(mSqlExecutor == null){
				mSqlExecutor = SqlExecutor.newInstance();
				// With an empty path the executor is kept without a database being set here.
				if(EmptyUtils.isNotEmpty(requestMsg.getDatabasePath())){
					try {
						mSqlExecutor.setSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(requestMsg.getDatabasePath(), null));
					} catch (Exception e) {
						// Clearing the executor makes the next request try to open the database
						// again.
						mSqlExecutor = null;
						mRequestHelper.sendErrorResult(requestMsg, requestMsg.getKey(), e, "打开数据库失败,或许是数据库文件被加密...");
						return;
					}
				}
			}
			OperationTypeMsg operationType = requestMsg.getOperationType();
			String sql = RegexHelper.replace$(requestMsg.getExecuteSQL(), requestMsg.getRequestParam());
			if(OperationTypeMsg.INSERT == operationType){
				execInsertSql(requestMsg, sql);
			}else if(OperationTypeMsg.UPDATE == operationType){
				execUpdateSql(requestMsg, sql);
			}else if(OperationTypeMsg.REMOVE == operationType){
				execRemoveSql(requestMsg, sql);
			}else if(OperationTypeMsg.EXECUTESQL == operationType){
				executeSql(requestMsg, sql);
			}else{
				// Every type not matched above, including SELECT, SELECTLIST and SELECTTABLE, goes
				// to the select handler.
				execSqliteSelect(requestMsg, sql);
			}
		} catch (Exception e) {
			// Exceptions from any handler arrive here, for example a null request parameter object
			// or a non-Integer offset, and are sent as an error result carrying the exception
			// message.
			LogUtils.e(TAG, e.getMessage());
			mRequestHelper.sendErrorResult(requestMsg, requestMsg.getKey(), e, e.getMessage());
		}
	}
	protected void execInsertSql(SqliteRequestMsg sqliteRequestMessage, String sql) throws Exception{
		// The row comes from the request parameters and the table name; a null id is reported as
		// an error with null data.
		Long insertId = mSqlExecutor.save(sqliteRequestMessage.getRequestParam(), sqliteRequestMessage.getTableName());
		if(insertId != null){
			mRequestHelper.sendSuccessResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), insertId);
		}else{
			mRequestHelper.sendErrorResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), insertId, "保存数据失败...");
		}
	}

	protected void execUpdateSql(SqliteRequestMsg sqliteRequestMessage, String sql) throws Exception{
		Integer updateCount = mSqlExecutor.update(sqliteRequestMessage.getTableName(), sqliteRequestMessage.getRequestParam(), sqliteRequestMessage.getWhereClause(), sqliteRequestMessage.getWhereArgs());
		// Zero affected rows also counts as failure, so an update whose WHERE matches nothing
		// sends an error with data 0.
		if(updateCount != null && updateCount > 0){
			mRequestHelper.sendSuccessResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), updateCount);
		}else{
			mRequestHelper.sendErrorResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), updateCount, "更新数据失败...");
		}
	}

	private void execRemoveSql(SqliteRequestMsg sqliteRequestMessage, String sql) throws Exception{
		Integer deleteCount = mSqlExecutor.delete(sqliteRequestMessage.getTableName(), sqliteRequestMessage.getWhereClause(), sqliteRequestMessage.getWhereArgs());
		// As with update, a delete that removes no rows is reported as an error.
		if(deleteCount != null && deleteCount > 0){
			mRequestHelper.sendSuccessResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), deleteCount);
		}else{
			mRequestHelper.sendErrorResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), deleteCount, "删除数据失败...");
		}
	}

	protected void executeSql(SqliteRequestMsg sqliteRequestMessage, String sql) throws Exception{
		// The executor returns the exception instead of throwing it; null means success, and the
		// success result then carries null data.
		Exception result = mSqlExecutor.executeSql(sql);
		if(result == null){
			mRequestHelper.sendSuccessResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), result);
		}else{
			mRequestHelper.sendErrorResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), result, result.getMessage());
		}
	}
	protected void execSqliteSelect(SqliteRequestMsg sqliteRequestMessage, String sql) throws Exception{
		String[] queryRequestParams = getQueryRequestParams(sqliteRequestMessage);
		Object result = null;
		// SELECT yields a single object of the result class; a type that matches neither branch
		// leaves result null, which is still sent as a success.
		if(OperationTypeMsg.SELECT == sqliteRequestMessage.getOperationType()){
			result = mSqlExecutor.query(sql, sqliteRequestMessage.getResultClass(), queryRequestParams);
		}else if(OperationTypeMsg.SELECTLIST == sqliteRequestMessage.getOperationType() || OperationTypeMsg.SELECTTABLE == sqliteRequestMessage.getOperationType()){
			StringBuffer buffer = new StringBuffer(sql);
			JSONObject jsonObject = sqliteRequestMessage.getRequestParam();
			// Page size defaults to 20 unless the request parameters hold "limit".
			int limit = 20;
			if(jsonObject.containsKey("limit")){
				limit = jsonObject.getIntValue("limit");
			}
			// Paging is applied only when "offset" is present and the message allows a limit;
			// otherwise the full unpaged SQL runs.
			if(jsonObject.containsKey("offset") && sqliteRequestMessage.isLimit()){
				// The offset parameter is a page index: with limit 20 and offset 2 this appends "
				// LIMIT 40 , 20", SQLite's skip-then-count form, returning rows 41 to 60.
				int offset = limit * (Integer)sqliteRequestMessage.getRequestParam("offset");
				buffer.append(" LIMIT " + offset + " , " + limit );
			}
			LogUtils.d(TAG, "得到最后Sql:" + buffer.toString());
			if(OperationTypeMsg.SELECTTABLE == sqliteRequestMessage.getOperationType()){
				if(mTableSqlExecutor == null){
					mTableSqlExecutor = TableSqlExecutor.newInstance();
					if(EmptyUtils.isNotEmpty(sqliteRequestMessage.getDatabasePath())){
						mTableSqlExecutor.setSQLiteDatabase(SQLiteDatabase.openOrCreateDatabase(sqliteRequestMessage.getDatabasePath(), null));
					}
				}
				// The table query receives both the paged and the unpaged SQL together with the
				// page size.
				result = mTableSqlExecutor.queryTableResult(buffer.toString(), sql, limit, sqliteRequestMessage.getResultClass(), queryRequestParams);
			}else{
				result = mSqlExecutor.queryList(buffer.toString(), sqliteRequestMessage.getResultClass(), queryRequestParams);
			}
			LogUtils.d(TAG, "得到结果:" + JSON.toJSONString(result));
		}
		// The cast requires the query result to be Serializable or null.
		mRequestHelper.sendSuccessResult(sqliteRequestMessage, sqliteRequestMessage.getKey(), (Serializable) result);
	}

	/**
	 * 获取本地语句所需参数
	 */
	private String[] getQueryRequestParams(SqliteRequestMsg sqliteRequestMessage) throws Exception{
		// Values are taken in the order of the listed parameter names, matching the order of the
		// SQL's bind arguments.
		List<String> requestParamNames = sqliteRequestMessage.getRequestParamName();
		if(EmptyUtils.isNotEmpty(requestParamNames)){
			String[] params = new String[requestParamNames.size()];
			for(int i = 0; i < requestParamNames.size(); i++){
				// A missing parameter becomes the string "null" through String.valueOf.
				params[i] = String.valueOf((Object) sqliteRequestMessage.getRequestParam(requestParamNames.get(i)));
			}
			return params;
		}
		// No parameter names means the query runs with null bind arguments.
		return null;
	}
}
