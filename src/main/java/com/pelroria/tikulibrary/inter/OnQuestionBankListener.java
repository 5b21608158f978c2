package com.pelroria.tikulibrary.inter;

import android.view.View;

import com.pelroria.tikulibrary.enums.FirstLastStatus;
import com.pelroria.tikulibrary.enums.QuestionView;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.options.choose.ChooseOptionItemHolder;
import com.pelroria.tikulibrary.view.question.options.inter.IOptionHolder;

/**
 * Description: 做题软件的监听器
 */
public interface OnQuestionBankListener<T extends IQuestionContentInfo> {

    /**
     * 倒计时，返回倒计时的时间
     * @param second
     */
    void onCountDowning(long second);

    /**
     * 选择选项之后
     * @param itemView
     * @param questionInfo
     * @param optionItemHolder
     */
    void onChoiceOption(QuestionBankItemView itemView, T questionInfo, ChooseOptionItemHolder optionItemHolder);

    /**
     * 回答问题的选项
     * @param itemView
     * @param questionInfo
     * @param isCorrect
     */
    void onReplyQuestionConfirm(QuestionBankItemView itemView, T questionInfo, boolean isCorrect);

    /**
     * 开始计时
     */
    void onStartCountDown();

    /**
     * 停止计时
     */
    void onStopCountDown();

    /**
     * 根据模式，确认提交答案
     * @param itemView
     * @param questionInfo
     * @param optionHolder
     */
    void onCommitAnswer(QuestionBankItemView itemView, T questionInfo, IOptionHolder optionHolder);

    /**
     * 第一题，最后一题的点击
     * @param firstLastStatus
     */
    void onFirstLastQuestion(FirstLastStatus firstLastStatus);

    /**
     * 暂停倒计时
     * @param countTime
     */
    void onPauseCountDown(long countTime);

    /**
     * 初始化目录
     * @return
     */
    View initCatalogView();

    /**
     * QuestionView点击事件
     * @param questionView
     * @param questionInfo
     */
    void onQuestionViewClick(QuestionView questionView, IQuestionContentInfo questionInfo);
}
