/*
 * Holds one exam attempt: identity, status, time limits, scores, answer counts, timestamps and the
 * ids linking it to other records. ExamRecordAdapter reads it to show the answered count and
 * status and to pick the next screen. Every field has one plain getter and one setter.
 */
package com.pelroria.module_tiku.entity;

import com.pelroria.app_library.entity.base.BaseDataInfo;

public class ExamRecordInfo extends BaseDataInfo {

    /**
     * Also sent as the examId query value of the result page and as relevanceKey when resuming, so
     * examId "e1" yields "?examId=e1".
     */
    private String examId;

    //考试记录名称
    private String examName;
    //考试状态
    private String examStatus;
    //考试时间
    private Integer examDuration;
    //考试时间(用户设置)
    private Integer userExamDuration;
    /**
     * Passed through unchanged as the makeQuestionId extra when an unfinished exam is reopened.
     */
    private String makeQuestionId;

    //考试总分
    private Float totalScore;
    //考试得分
    private Float userScore;
    //考试题目数量
    private int totalNumber;
    //正确答案数量
    private int correctNumber;
    //错误答案数量
    private int mistakeNumber;

    //开始做题时间
    private String startTime;
    //结束做题时间
    private String finishTime;

    //考试类型
    private String examType;

    //关联id,考试类型对应的id
    private String relevanceId;

    //章节id
    private String chapterId;
    //考试类型id
    private String examTypeCode;

    //用户id
    private String accountId;


    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * Raw status text; the adapter converts it with DictConstants.ExamStatus.get before use.
     */
    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    /**
     * Nullable; sent as the duration extra alongside userExamDuration when resuming.
     */
    public Integer getExamDuration() {
        return examDuration;
    }

    public void setExamDuration(Integer examDuration) {
        this.examDuration = examDuration;
    }

    public Integer getUserExamDuration() {
        return userExamDuration;
    }

    public void setUserExamDuration(Integer userExamDuration) {
        this.userExamDuration = userExamDuration;
    }

    public String getMakeQuestionId() {
        return makeQuestionId;
    }

    public void setMakeQuestionId(String makeQuestionId) {
        this.makeQuestionId = makeQuestionId;
    }

    /**
     * Scores are Float, so either may be null when unset.
     */
    public Float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Float totalScore) {
        this.totalScore = totalScore;
    }

    public Float getUserScore() {
        return userScore;
    }

    public void setUserScore(Float userScore) {
        this.userScore = userScore;
    }

    /**
     * The count fields are int but exposed as Integer: getters box and never return null, while
     * setters unbox, so passing null throws NullPointerException.
     */
    public Integer getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Added to mistakeNumber by the adapter to give the displayed answered count.
     */
    public Integer getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(Integer correctNumber) {
        this.correctNumber = correctNumber;
    }

    public Integer getMistakeNumber() {
        return mistakeNumber;
    }

    public void setMistakeNumber(Integer mistakeNumber) {
        this.mistakeNumber = mistakeNumber;
    }

    /**
     * Times are kept as text; no format is parsed or checked here.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * Sent as the bookId extra when an unfinished exam is reopened.
     */
    public String getRelevanceId() {
        return relevanceId;
    }

    public void setRelevanceId(String relevanceId) {
        this.relevanceId = relevanceId;
    }

    /**
     * Sent as the bookChapterId extra on the same path.
     */
    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }
}
