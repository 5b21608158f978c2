/*
 * Describes one row of the Question_Make_Record table to the ORM. Each row records an account's
 * answer to a question: whether it was correct, a record type, a related key and an exam type
 * code. It implements IBasePO through getId, so SyncFactory can gather these rows in one list with
 * collection rows and send each one to QuestionMakeRecordDAO by instanceof.
 */
package com.pelroria.app_library.po;

import com.pelroria.app_library.entity.base.BaseDataInfo;
import com.pelroria.app_library.po.impl.IBasePO;
import com.pelroria.ormlibrary.annotation.create.Column;
import com.pelroria.ormlibrary.annotation.create.Table;

@Table(QuestionMakeRecordPO.TABLE_NAME)
public class QuestionMakeRecordPO extends BaseDataInfo implements IBasePO {

    public static final String TABLE_NAME = "Question_Make_Record";

    /**
     * The primary key is a VARCHAR with a length of 34, like the other key columns here.
     */
    @Column(columnName = "id", columnType = "VARCHAR", length = "34", comment = "主键ID")
    private String id;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Column(columnName = "account_id", columnType = "VARCHAR", length = "34", comment = "账号主键")
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Column(columnName = "question_id", columnType = "VARCHAR", length = "34", comment = "题目主键")
    private String questionId;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * TEXT is the only column with no length, so an answer of any size fits.
     */
    @Column(columnName = "answer", columnType = "TEXT", comment = "做题答案")
    private String answer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Correctness is kept as text of up to 10 characters; this class does not define which values
     * mean correct.
     */
    @Column(columnName = "is_correct", columnType = "VARCHAR", length = "10", comment = "是否正确")
    private String isCorrect;

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    /**
     * A free-text type code of up to 10 characters; this class does not list the allowed values.
     */
    @Column(columnName = "record_type", columnType = "VARCHAR", length = "10", comment = "记录类型")
    private String recordType;

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    /**
     * Has the same width as the key columns, so it can hold one of the 34-character ids.
     */
    @Column(columnName = "relevance_key", columnType = "VARCHAR", length = "34", comment = "关联主键")
    private String relevanceKey;

    public String getRelevanceKey() {
        return relevanceKey;
    }

    public void setRelevanceKey(String relevanceKey) {
        this.relevanceKey = relevanceKey;
    }

    @Column(columnName = "exam_type_code", columnType = "VARCHAR", length = "10", comment = "考试类型主键")
    private String examTypeCode;

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }
}
