/*
 * Models an exam type as a tree node with a code, a name, two parent-code strings and display
 * data: a picture, a synopsis, a hot flag and a total count. It also inherits the study-card
 * fields. It implements ICascadeInfo by sending each generic accessor to its own field: name to
 * examTypeName, value to examTypeCode, pValue to examTypePcode and pValues to examTypePcodes. Code
 * written against ICascadeInfo can therefore walk these nodes through getChildrens.
 */
package com.pelroria.app_library.entity.exam;

import com.pelroria.app_library.entity.base.StudyCardUserInfo;
import com.pelroria.app_library.entity.inter.ICascadeInfo;

import java.util.List;

public class ExamTypeMessage extends StudyCardUserInfo implements ICascadeInfo<ExamTypeMessage> {
    /**
     * Holds child nodes of the same type and stays null until setChildrens is called, so a tree
     * walker has to handle null as well as an empty list.
     */
    private List<ExamTypeMessage> childrens;

    /**
     * getPValue and getPValues return examTypePcode and examTypePcodes; the other strings have
     * only plain accessors.
     */
    private String examTypeCode, examTypeName, examTypePcode, examTypePcodes, questionKey, isHotExamination;
    private String examTypeTagId;
    private int totalNumber;
    /**
     * 图片、说明
     */
    private String examTypePicture;
    private String examTypeSynopsis;

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }

    public String getExamTypeName() {
        return examTypeName;
    }

    public void setExamTypeName(String examTypeName) {
        this.examTypeName = examTypeName;
    }

    public String getQuestionKey() {
        return questionKey;
    }

    public void setQuestionKey(String questionKey) {
        this.questionKey = questionKey;
    }

    public String getExamTypePicture() {
        return examTypePicture;
    }

    public void setExamTypePicture(String examTypePicture) {
        this.examTypePicture = examTypePicture;
    }

    public String getExamTypeSynopsis() {
        return examTypeSynopsis;
    }

    public void setExamTypeSynopsis(String examTypeSynopsis) {
        this.examTypeSynopsis = examTypeSynopsis;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getIsHotExamination() {
        return isHotExamination;
    }

    public void setIsHotExamination(String isHotExamination) {
        this.isHotExamination = isHotExamination;
    }

    public String getExamTypePcode() {
        return examTypePcode;
    }

    public void setExamTypePcode(String examTypePcode) {
        this.examTypePcode = examTypePcode;
    }

    public String getExamTypePcodes() {
        return examTypePcodes;
    }

    public void setExamTypePcodes(String examTypePcodes) {
        this.examTypePcodes = examTypePcodes;
    }

    public String getExamTypeTagId() {
        return examTypeTagId;
    }

    public void setExamTypeTagId(String examTypeTagId) {
        this.examTypeTagId = examTypeTagId;
    }

    public void setChildrens(List<ExamTypeMessage> childrens) {
        this.childrens = childrens;
    }

    @Override
    public List<ExamTypeMessage> getChildrens() {
        return childrens;
    }

    /**
     * These interface methods call through the getters, not the fields, so a subclass that
     * overrides getExamTypeName or getExamTypeCode also changes what getName or getValue returns.
     */
    @Override
    public String getName() {
        return getExamTypeName();
    }

    @Override
    public String getValue() {
        return getExamTypeCode();
    }

    @Override
    public String getPValue() {
        return getExamTypePcode();
    }

    @Override
    public String getPValues() {
        return getExamTypePcodes();
    }
}
