/*
 * Stores and reads a user's answer records for questions in the Question_Make_Record table through
 * the shared SqlExecutor. Saving first marks the user's live records for that question and type as
 * deleted and then inserts the new one, so the NORMAL-state lookup finds the record just saved.
 * The update-time queries take the row with the newest update_time and pass it to the base class
 * for formatting. Lookups, saves and the no-argument update-time query limit rows to the account
 * id of the logged-in user from UserInfoManager.
 */
package com.pelroria.app_library.dao;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants.DataState;
import com.pelroria.app_library.constants.DictConstants.RecordType;
import com.pelroria.app_library.dao.base.BaseDAO;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.po.QuestionMakeRecordPO;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionMakeRecordDAO extends BaseDAO<QuestionMakeRecordPO> {

    /**
     * Uses a new executor from SqlExecutor.newInstance(); the second constructor takes one from
     * the caller instead.
     */
    public QuestionMakeRecordDAO() {
        this(SqlExecutor.newInstance());
    }

    public QuestionMakeRecordDAO(SqlExecutor executor) {
        super(executor);
    }

    /**
     * Returns one live record of the current user of the given type for a question. A null or empty
     * relevanceKey drops that filter, and limit 1 then picks any one match. A logged-in user is
     * required because userInfo is dereferenced.
     */
    public QuestionMakeRecordPO getByQuestionId(String questionId, RecordType recordType, String relevanceKey) {

        ExaminationUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        String[] args;
        List<String> argList = new ArrayList<>();
        StringBuffer querySql = new StringBuffer("select ");
        querySql.append("account_id as 'accountId', question_id as 'questionId', answer, is_correct as 'isCorrect', record_type as 'recordType', relevance_key as 'relevanceKey', exam_type_code as 'examTypeCode' ");
        querySql.append("from ");
        querySql.append(getTableName());
        // The trailing space lets the optional relevance_key clause and the limit be appended
        // without running words together.
        querySql.append(" where question_id = ? and account_id = ? and data_state = ? and record_type = ? ");
        argList.add(questionId);
        argList.add(userInfo.getAccountId());
        argList.add(DataState.NORMAL.getValue());
        argList.add(recordType.getValue());
        if(!StringUtils.isEmpty(relevanceKey)) {
            querySql.append("and relevance_key = ? ");
            argList.add(relevanceKey);
        }
        querySql.append("limit 1");
        // The bound values go to the executor as a String array in placeholder order: question,
        // account, state, type, then the key if present.
        args = argList.toArray(new String[argList.size()]);

        return (QuestionMakeRecordPO) executor.query(querySql.toString(), getPOClass(), args);
    }

    /**
     * Soft-deletes the user's live records for this question and record type, then inserts the new
     * one. The filter uses the recordType argument rather than the record's own field, and it
     * ignores relevance_key, so saving under one key also retires live records kept under another.
     */
    public void saveMakeRecord(QuestionMakeRecordPO makeRecordPO, RecordType recordType) {
        ExaminationUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        ContentValues values = new ContentValues();
        values.put("data_state", DataState.DELETE.getValue());
        executor.update(getTableName(),
                values,
                "question_id = ? AND record_type = ? AND account_id = ? AND data_state = ?",
                new String[]{
                        makeRecordPO.getQuestionId(),
                        recordType.getValue(),
                        userInfo.getAccountId(),
                        DataState.NORMAL.getValue()
                });
        executor.save(makeRecordPO, getTableName());
    }

    /**
     * Unlike the base version, only exercise records count toward the latest update time. As
     * there, only the current user's records count.
     */
    @Override
    public String getLastUpdateTime() {
        StringBuffer querySql = new StringBuffer("select ");
        querySql.append("update_time 'updateTime' ");
        querySql.append("from ");
        querySql.append(getTableName());
        querySql.append(" where record_type = ? and account_id = ? ");
        querySql.append("order by update_time desc limit 1");
        JSONObject object = executor.query(querySql.toString(), JSONObject.class, RecordType.EXERCISE_QUESTION.getValue(), UserInfoManager.getInstance().getUserInfo().getAccountId());
        return getUpdateTime(object);
    }

    /**
     * Unlike the no-argument version, this matches rows of any account and any data state, so
     * deleted records still count.
     */
    public String getLastUpdateTime(RecordType recordType, String relevanceKey) {
        StringBuffer querySql = new StringBuffer("select ");
        querySql.append("update_time 'updateTime' ");
        querySql.append("from ");
        querySql.append(getTableName());
        querySql.append(" where record_type = ? and relevance_key = ? ");
        querySql.append("order by update_time desc limit 1");
        // When no row matches, getUpdateTime returns the fixed fallback time from the base class.
        JSONObject object = executor.query(querySql.toString(), JSONObject.class, recordType.getValue(), relevanceKey);
        return getUpdateTime(object);
    }

    @Override
    protected Class getPOClass() {
        return QuestionMakeRecordPO.class;
    }

    @Override
    public String getTableName() {
        return "Question_Make_Record";
    }

}
