package com.pelroria.tikulibrary.inter;

import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.enums.QuestionAnswerType;

import java.util.List;

/**
 * Description:  题库内容基类
 */
public interface IQuestionContentInfo<T extends IQuestionOptionInfo> {

    /**
     * 设置我的答案
     *
     * @param myAnswer
     */
    void setMyAnswer(String myAnswer);

    /**
     * 获取描述
     *
     * @return
     */
    String getQuestionCommonTitle();

    /**
     * 获取题目的ID
     *
     * @return
     */
    String getQuestionId();

    /**
     * 获取题库标题
     *
     * @return
     */
    String getQuestionTitle();

    /**
     * 题目选项
     *
     * @return
     */
    List<T> getQuestionOptions();

    /**
     * 答案
     *
     * @return
     */
    String getCorrectAnswer();

    /**
     * 答案状态
     *
     * @return
     */
    AnswerStatus getAnswerStatus();

    /**
     * 获取做题答题
     *
     * @return
     */
    String getMyAnswer();


    /**
     * 获取题目解析
     *
     * @return
     */
    String getAnswerAnalysis();

    /**
     * 是否收藏
     *
     * @return
     */
    boolean isCollection();

    /**
     * 题目类型
     *
     * @return
     */
    QuestionAnswerType getAnswerType();

    /**
     * 对应知识点的名称
     * @return
     */
    String getKnowledgeNames();

    /**
     * 获取题号
     * @return
     */
    int getAnswerNumber();

    /**
     * 清空做题记录
     */
    void clearMakeRecord();

    /**
     * Records whether the user's answer was judged correct. AnswerSheetInfo reads getMyAnswer()
     * only when it is given the question, so answers set afterwards need setQuestionBankInfo
     * before they show on the answer sheet.
     */
    void setCorrect(boolean isCorrect);
}
