package com.pelroria.app_library.dao;

import com.pelroria.app_library.constants.DictConstants.DataState;
import com.pelroria.app_library.dao.base.BaseDAO;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.po.QuestionCollectionPO;
import com.pelroria.ormlibrary.impl.SqlExecutor;

public class QuestionCollectionDAO extends BaseDAO<QuestionCollectionPO> {

    public QuestionCollectionDAO() {
        this(SqlExecutor.newInstance());
    }

    public QuestionCollectionDAO(SqlExecutor executor) {
        super(executor);
    }

    /**
     * Reads the current user's collection state of a question from rows still in the NORMAL data
     * state. The quoted aliases map snake_case columns onto the PO's camelCase fields. A logged-in
     * user is required because the user info is dereferenced.
     */
    public QuestionCollectionPO getByQuestionId(String questionId) {
        StringBuffer querySql = new StringBuffer("select ");
        querySql.append("account_id as 'accountId', question_id as 'questionId', is_collection as 'isCollection', exam_type_code as 'examTypeCode' ");
        querySql.append("from ");
        querySql.append(getTableName());
        querySql.append(" where question_id = ? and account_id = ? and data_state = ?");
        return (QuestionCollectionPO) executor.query(querySql.toString(), getPOClass(), questionId, UserInfoManager.getInstance().getUserInfo().getAccountId(), DataState.NORMAL.getValue());
    }

    @Override
    protected Class getPOClass() {
        return QuestionCollectionPO.class;
    }

    @Override
    public String getTableName() {
        return "Question_Collection";
    }
}
