/*
 * Extends UserInfoMessage with an id, totals for made and correct answers, and one
 * ExamTypeUserInfo record.
 */
package com.pelroria.app_library.entity.user;

import com.pelroria.app_library.entity.exam.ExamTypeUserInfo;

public class ExaminationUserInfo extends UserInfoMessage {
    /**
     * This id and these totals are separate from the same-named fields inside userExamType, and
     * nothing here keeps the two in step.
     */
    private Integer id;
    private int totalMakeNumber;
    private int totalCorrectNumber;
    /**
     * Stays null until setUserExamType runs. The getter returns the same object, so edits made
     * through it change this record.
     */
    private ExamTypeUserInfo userExamType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public ExamTypeUserInfo getUserExamType() {
        return userExamType;
    }

    public void setUserExamType(ExamTypeUserInfo userExamType) {
        this.userExamType = userExamType;
    }
}
