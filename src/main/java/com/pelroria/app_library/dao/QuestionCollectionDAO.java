package com.pelroria.app_library.dao;

import com.pelroria.app_library.constants.DictConstants.DataState;
import com.pelroria.app_library.dao.base.BaseDAO;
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
     * Reads a question's collection state from rows still in the NORMAL data state. The quoted
     * aliases map snake_case columns onto the PO's camelCase fields.
     */
    public QuestionCollectionPO getByQuestionId(String questionId) {
        StringBuffer querySql = new StringBuffer("select ");
        querySql.append("account_id as 'accountId', question_id as 'questionId', is_collection as 'isCollection', exam_type_code as 'examTypeCode' ");
        querySql.append("from ");
        querySql.append(getTableName());
        querySql.append(" where question_id = ? and data_state = ?");
        return (QuestionCollectionPO) executor.query(querySql.toString(), getPOClass(), questionId, DataState.NORMAL.getValue());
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
