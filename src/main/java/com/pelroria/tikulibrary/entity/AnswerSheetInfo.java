/*
 * Holds one entry of an answer sheet: either a title row or a question row with its index, display
 * text and the question it points to. The answer shown for the entry is copied from the question
 * into its own field when the question is attached, through the constructor or
 * setQuestionBankInfo.
 */
package com.pelroria.tikulibrary.entity;

import com.pelroria.tikulibrary.inter.IQuestionContentInfo;

import java.io.Serializable;

public class AnswerSheetInfo implements Serializable {

    private int index;//序号
    private String text;//显示文本
    private boolean isTitle;//它是不是标题，true是标题，false不是标题

    private IQuestionContentInfo questionBankInfo;

    private String myAnswer;//我的答案
    public AnswerSheetInfo(){

    }

    public AnswerSheetInfo(int index, String text, boolean isTitle, IQuestionContentInfo questionBankInfo) {
        this.index = index;
        this.text = text;
        this.isTitle = isTitle;
        this.questionBankInfo = questionBankInfo;
        // A null question leaves myAnswer unchanged, so it stays null after construction. Answers
        // given on the question later do not reach this field until setQuestionBankInfo is called
        // again.
        if(this.questionBankInfo != null){
            setMyAnswer(this.questionBankInfo.getMyAnswer());
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public IQuestionContentInfo getQuestionBankInfo() {
        return questionBankInfo;
    }

    /**
     * Re-attaching the same question is the way to refresh the copied answer.
     */
    public void setQuestionBankInfo(IQuestionContentInfo questionBankInfo) {
        this.questionBankInfo = questionBankInfo;
        if(this.questionBankInfo != null){
            setMyAnswer(this.questionBankInfo.getMyAnswer());
        }
    }
}
