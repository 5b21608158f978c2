/*
 * Shows an AnswerSheetView in a popup and forwards data, current-question, update and mode calls
 * straight to it. The base constructor builds the popup and then calls initView, which creates the
 * sheet, so the delegating methods need an instance made through the Context constructor. The
 * sheet holds a reference to this popup so its bottom button can close it, and setQuestionBankView
 * passes one QuestionBankView to both.
 */
package com.pelroria.tikulibrary.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.utils.ConvertUtils;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.view.popup.base.BasePopupWindow;
import com.pelroria.tikulibrary.view.question.AnswerSheetView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;

import java.util.List;

public class AnswerSheetPopup extends BasePopupWindow<AnswerSheetPopup>{

    /**
     * Set in initView while the superclass constructor runs. Because it has no initializer, this
     * class's field initializers, which run afterwards, don't overwrite that value.
     */
    private AnswerSheetView answerSheetView;

    public static AnswerSheetPopup newInstance(Context context){
        return new AnswerSheetPopup(context);
    }

    protected AnswerSheetPopup() {
    }

    protected AnswerSheetPopup(Context context) {
        super(context);
    }

    protected void initView() {
        super.initView();

        answerSheetView = new AnswerSheetView(context);
        answerSheetView.setAnswerSheetPopup(this);
        // The sheet is full screen width and 200 dp shorter than the screen. Bottom gravity leaves
        // a strip of dimmed backdrop above it, and a click there dismisses the popup.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.getScreenWidth(context), LayoutUtils.getScreenHeight(context) - ConvertUtils.dp2px(context, 200.0F));
        layoutParams.gravity = Gravity.BOTTOM;
        answerSheetView.setLayoutParams(layoutParams);

        addContentView(answerSheetView);
    }

    public void setAnswerSheetData(List<IQuestionContentInfo> questionBankInfos){
        answerSheetView.setAnswerSheetData(questionBankInfos);
    }

    public void setCurrentQuestionIndex(int currentQuestionIndex){
        answerSheetView.setCurrentQuestionIndex(currentQuestionIndex);
    }

    public void updateAnswerSheet(int currentQuestionIndex, IQuestionContentInfo questionBankInfo){
        answerSheetView.updateAnswerSheet(currentQuestionIndex, questionBankInfo);
    }

    public void switchMode(MakeQuestionMode makeQuestionMode) {
        answerSheetView.switchMode(makeQuestionMode);
    }

    public int getUnCheckedNumber(){
        return answerSheetView.getUnCheckedNumber();
    }

    public AnswerSheetView getAnswerSheetView() {
        return answerSheetView;
    }

    public AnswerSheetPopup setQuestionBankView(QuestionBankView questionBankView){
        super.setQuestionBankView(questionBankView);
        answerSheetView.setQuestionBankView(questionBankView);
        return this;
    }

}
