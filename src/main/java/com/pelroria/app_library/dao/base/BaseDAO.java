/*
 * Gives each table DAO shared upsert, lookup by id and last-update-time queries over one
 * SqlExecutor. Subclasses name the table and the PO class that rows are mapped into. Update-time
 * queries return the newest update_time as a formatted string, or a fixed time when nothing is
 * found.
 */
package com.pelroria.app_library.dao.base;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants.DataState;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.po.impl.IBasePO;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.date.DateUtil;

import java.util.List;

public abstract class BaseDAO<T extends IBasePO> {

    protected SqlExecutor executor;
    /**
     * Returned by getUpdateTime when no row was found or the value could not be read.
     */
    private static final String SYNC_TIME = "2019-10-01 10:31:09";

    public BaseDAO() {
        this(SqlExecutor.newInstance());
    }

    public BaseDAO(SqlExecutor executor) {
        this.executor = executor;
    }

    /**
     * setTransactionSuccessful runs only after every row is written, so any failure is rethrown
     * and endTransaction in finally leaves none of the batch applied; an empty list commits
     * nothing.
     */
    public void saveOrUpdate(List<T> datas) throws Exception {
        executor.beginTransaction();
        try {
            for (T data : datas) {
                saveOrUpdate(data);
            }
            executor.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            executor.endTransaction();
        }
    }

    public void saveOrUpdate(T data) throws Exception {
        // Upserts by primary key: a null or zero count means insert, and any other count updates
        // the row with that id.
        Long count = executor.queryCount("select count(0) from " + getTableName() + " where id = ?", data.getId());
        if (count == null || count <= 0) {
            executor.save(data, getTableName());
        } else {
            executor.update(getTableName(), data, "id = ?", data.getId());
        }
    }

    public T getById(String targetId) {
        // Rows outside the NORMAL data state are not returned.
        return (T) executor.query("select * from " + getTableName() + " where id = ? and data_state = ?", getPOClass(), targetId, DataState.NORMAL.getValue());
    }

    protected abstract Class getPOClass();

    public abstract String getTableName();

    public String getLastUpdateTime() {
        StringBuffer querySql = new StringBuffer("select ");
        querySql.append("update_time 'updateTime' ");
        querySql.append("from ");
        querySql.append(getTableName());
        querySql.append(" where account_id = ? order by update_time desc limit 1");
        JSONObject object = executor.query(querySql.toString(), JSONObject.class, UserInfoManager.getInstance().getUserInfo().getAccountId());
        return getUpdateTime(object);
    }

    public String getUpdateTime(JSONObject object) {
        try {
            if (EmptyUtils.isEmpty(object)) return SYNC_TIME;
            // Any read or format error also falls back to SYNC_TIME, so this method does not
            // throw.
            long date = object.getLongValue("updateTime");
            return DateUtil.longToString(date, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception err) {
            return SYNC_TIME;
        }
    }

}
