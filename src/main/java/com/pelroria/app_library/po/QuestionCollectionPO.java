/*
 * Describes one row of the Question_Collection table to the ORM through its Table and Column
 * annotations. Each row links an account to a question, with a collection flag and an exam type
 * code. Implementing IBasePO lets SyncFactory keep these rows in one mixed list with other
 * records, then pick them out with instanceof to save them.
 */
package com.pelroria.app_library.po;

import com.pelroria.app_library.entity.base.BaseDataInfo;
import com.pelroria.app_library.po.impl.IBasePO;
import com.pelroria.ormlibrary.annotation.create.Column;
import com.pelroria.ormlibrary.annotation.create.Table;

@Table(QuestionCollectionPO.TABLE_NAME)
public class QuestionCollectionPO extends BaseDataInfo implements IBasePO {

    public static final String TABLE_NAME = "Question_Collection";

    /**
     * Every key column in this class is VARCHAR with a length of 34.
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
     * The flag is stored as text of up to 10 characters, not as a boolean. This class does not fix
     * which strings mean collected.
     */
    @Column(columnName = "is_collection", columnType = "VARCHAR", length = "10", comment = "是否收藏")
    private String isCollection;

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Stored as VARCHAR with a length of 10, which is shorter than the 34-character key columns.
     */
    @Column(columnName = "exam_type_code", columnType = "VARCHAR", length = "10", comment = "考试类型主键")
    private String examTypeCode;

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }
}
