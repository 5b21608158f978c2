/*
 * Describes one knowledge point of an exam subject: its id, name, overview, parent ids and
 * question count, plus a list of nested entries of the same type. Every field is plain state
 * behind one getter and one setter.
 */
package com.pelroria.module_tiku.entity;

import com.pelroria.app_library.entity.base.BaseDataInfo;

import java.util.List;

public class ExamKnowledgeMessage extends BaseDataInfo {

    private String knowledgeId;
    //考试科目id
    private String examSubjectId;
    //知识点名称
    private String knowledgeName;
    //父级知识点
    private String knowledgePid;
    //所有父级知识点
    private String knowledgePids;
    //知识点概述
    private String knowledgeOverview;
    //知识点下总题目数量
    private int totalNumber;

    //考试类型id
    private String examTypeCode;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getKnowledgeOverview() {
        return knowledgeOverview;
    }

    public void setKnowledgeOverview(String knowledgeOverview) {
        this.knowledgeOverview = knowledgeOverview;
    }

    /**
     * Primitive, so it reads 0 when unset.
     */
    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Single parent id; the full ancestor chain is held separately in knowledgePids as one string.
     */
    public String getKnowledgePid() {
        return knowledgePid;
    }

    public void setKnowledgePid(String knowledgePid) {
        this.knowledgePid = knowledgePid;
    }

    public String getKnowledgePids() {
        return knowledgePids;
    }

    public void setKnowledgePids(String knowledgePids) {
        this.knowledgePids = knowledgePids;
    }

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    /**
     * Returns the stored list itself, null until set; each element may hold its own list, so the
     * structure can nest to any depth.
     */
    public List<ExamKnowledgeMessage> getKnowledgeInfos() {
        return knowledgeInfos;
    }

    public void setKnowledgeInfos(List<ExamKnowledgeMessage> knowledgeInfos) {
        this.knowledgeInfos = knowledgeInfos;
    }

    /**
     * Declared after its accessors; field order has no effect on how they work.
     */
    private List<ExamKnowledgeMessage> knowledgeInfos;
}
