/*
 * Adds per-account practice data to an exam type: an id, a knowledge id and name, a question id, a
 * study-card code, the account id, and totals for made and correct answers. It declares its own
 * expirationDate and overrides the inherited accessors for it. Everything else is plain get/set.
 */
package com.pelroria.app_library.entity.exam;

public class ExamTypeUserInfo extends ExamTypeMessage {
    private Integer id;
    private String makeKnowledgeId;
    private String makeKnowledgeName;
    private String makeQuestionId;
    private String studyCardCode;
    /**
     * This field hides the inherited expirationDate. Both accessors are overridden, so calls
     * through a StudyCardUserInfo or ExamTypeMessage reference also read and write this field, and
     * the inherited field is never reached through them.
     */
    private String expirationDate;
    private String accountId;
    /**
     * Both totals are primitive ints that start at 0; nothing here keeps totalCorrectNumber at or
     * below totalMakeNumber.
     */
    private int totalMakeNumber;
    private int totalCorrectNumber;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMakeKnowledgeId() {
        return makeKnowledgeId;
    }

    public void setMakeKnowledgeId(String makeKnowledgeId) {
        this.makeKnowledgeId = makeKnowledgeId;
    }

    public String getMakeKnowledgeName() {
        return makeKnowledgeName;
    }

    public void setMakeKnowledgeName(String makeKnowledgeName) {
        this.makeKnowledgeName = makeKnowledgeName;
    }

    public String getMakeQuestionId() {
        return makeQuestionId;
    }

    public void setMakeQuestionId(String makeQuestionId) {
        this.makeQuestionId = makeQuestionId;
    }

    public int getTotalMakeNumber() {
        return totalMakeNumber;
    }

    public void setTotalMakeNumber(int totalMakeNumber) {
        this.totalMakeNumber = totalMakeNumber;
    }

    public int getTotalCorrectNumber() {
        return totalCorrectNumber;
    }

    public void setTotalCorrectNumber(int totalCorrectNumber) {
        this.totalCorrectNumber = totalCorrectNumber;
    }

    public String getStudyCardCode() {
        return studyCardCode;
    }

    public void setStudyCardCode(String studyCardCode) {
        this.studyCardCode = studyCardCode;
    }

    @Override
    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
