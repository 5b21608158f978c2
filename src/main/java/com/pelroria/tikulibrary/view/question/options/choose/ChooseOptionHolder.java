/*
 * Builds one tappable row per option of a choice question and keeps the question's stored answer
 * in step with the rows the user checks. init creates the rows in list order, with each row's
 * position doubling as its click tag, and registers this holder as their click handler. initAnswer
 * then restores marks from a saved answer, and onClick updates both the row marks and
 * questionInfo's answer. Multiple-choice answers are the checked option letters joined by commas,
 * single-choice answers are one letter, and only single choice commits the answer right away.
 */
package com.pelroria.tikulibrary.view.question.options.choose;

import android.view.View;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.enums.OptionStatusEnum;
import com.pelroria.tikulibrary.enums.QuestionAnswerType;
import com.pelroria.tikulibrary.inter.IQuestionOptionInfo;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.utils.EmptyUtils;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.StringUtils;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.options.inter.BaseOptionHolder;
import com.pelroria.tikulibrary.view.question.options.inter.IOptionHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述： 选择框
 */
public class ChooseOptionHolder extends BaseOptionHolder implements View.OnClickListener {
    /**
     * Rows in the same order as the option list, so a row's tag is its index here.
     */
    private List<ChooseOptionItemHolder> optionItemHolders = new ArrayList<>();

    public static ChooseOptionHolder newInstance() {
        return new ChooseOptionHolder();
    }

    private ChooseOptionHolder() {
    }

    @Override
    public IOptionHolder init(QuestionBankItemView questionView) {
        super.init(questionView);
        // Cleared first so that calling init again does not keep rows from an earlier build.
        optionItemHolders.clear();
        if (questionInfo != null) {
            List<IQuestionOptionInfo> optionInfoList = questionInfo.getQuestionOptions();
            if (EmptyUtils.isListNotEmpty(optionInfoList)) {
                int size = optionInfoList.size();
                for (int i = 0; i < size; i++) {
                    IQuestionOptionInfo questionOptionInfo = optionInfoList.get(i);
                    View view = LayoutUtils.inflate(context, R.layout.item_choose_option);
                    // Position i becomes the row's tag, which onClick uses to find the row again.
                    ChooseOptionItemHolder optionItemHolder = new ChooseOptionItemHolder(view, questionOptionInfo, questionView, i);
                    optionItemHolder.setOptionClickListener(this);
                    optionItemHolders.add(optionItemHolder);
                    questionView.addOptionView(view);
                }
            }
        }
        return this;
    }

    @Override
    public IOptionHolder initAnswer(String myAnswer, String correctAnswer) {
        super.initAnswer(myAnswer, correctAnswer);
        if (EmptyUtils.isListNotEmpty(optionItemHolders)) {
            for (ChooseOptionItemHolder optionItemHolder : optionItemHolders) {
                String optionAnswer = optionItemHolder.getOptionAnswer();
                IQuestionOptionInfo optionInfo = optionItemHolder.getOptionInfo();
                // An option counts as chosen when its letter occurs anywhere in the saved answer;
                // for example, "A,C" marks options A and C.
                if (!StringUtils.isEmpty(myAnswer) && myAnswer.contains(optionAnswer)) {
                    MakeQuestionMode makeQuestionMode = questionBankView.getMakeQuestionMode();
                    // In watch and exam modes a chosen option is only shown as checked; in other
                    // modes it is shown right or wrong using the option's own correctness flag.
                    if (MakeQuestionMode.WATCH == makeQuestionMode
                            || MakeQuestionMode.EXAMINATION == makeQuestionMode) {
                        optionItemHolder.setOptionStatus(OptionStatusEnum.CHECKED_STATUS);
                    } else {
                        optionItemHolder.setOptionStatus(optionInfo.isCorrect() ? OptionStatusEnum.CORRECT_STATUS
                                : OptionStatusEnum.MISTAKE_STATUS);
                    }
                } else {
                    optionItemHolder.setOptionStatus(OptionStatusEnum.UN_CHECKED_STATUS);
                }
                // Watch mode drops the click handler so the saved marks cannot be changed.
                if (MakeQuestionMode.WATCH == questionBankView.getMakeQuestionMode()) {
                    optionItemHolder.setOptionClickListener(null);
                }
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (EmptyUtils.isListNotEmpty(optionItemHolders)) {
            // The handler is attached to each row's container, whose tag holds the row index set
            // in init.
            int index = (int) v.getTag();
            ChooseOptionItemHolder checkedItemHolder = optionItemHolders.get(index);
            // Taps are ignored unless the question view is in answer-making state.
            if (!checkedItemHolder.isMakeQuestion()) {
                return;
            }
            if (QuestionAnswerType.MULTIPLE_CHOICE == questionInfo.getAnswerType()) {
                StringBuffer sb = new StringBuffer();
                // Multiple choice toggles only the tapped row and leaves the others as they are.
                if (checkedItemHolder.isChecked()) {
                    checkedItemHolder.setOptionStatus(OptionStatusEnum.UN_CHECKED_STATUS);
                } else {
                    checkedItemHolder.setOptionStatus(OptionStatusEnum.CHECKED_STATUS);
                }
                // The answer is rebuilt from all checked rows in display order, so with A and C
                // checked the buffer is "A,C," and the trailing comma is cut to give "A,C".
                for (ChooseOptionItemHolder optionItemHolder : optionItemHolders) {
                    if (optionItemHolder.isChecked()) {
                        sb.append(optionItemHolder.getOptionAnswer());
                        sb.append(",");
                    }
                }
                // If nothing is left checked, the buffer is empty and the stored answer is cleared.
                if (sb.toString().endsWith(",")) {
                    String myAnswer = sb.substring(0, sb.toString().length() - 1);
                    questionInfo.setMyAnswer(myAnswer);
                } else {
                    questionInfo.setMyAnswer(null);
                }
            } else {
                // Single choice clears every row before checking the tapped one, so at most one
                // row stays checked.
                for (ChooseOptionItemHolder optionItemHolder : optionItemHolders) {
                    optionItemHolder.setOptionStatus(OptionStatusEnum.UN_CHECKED_STATUS);
                }
                checkedItemHolder.setOptionStatus(OptionStatusEnum.CHECKED_STATUS);
                questionInfo.setMyAnswer(checkedItemHolder.getOptionAnswer());
                // The listener is told about the choice before the answer is committed.
                OnQuestionBankListener listener = questionItemView.getOnQuestionBankListener();
                if (listener != null) {
                    listener.onChoiceOption(questionItemView, questionInfo, checkedItemHolder);
                }
                if (questionItemView != null) {
                    questionItemView.commitAnswer();
                }
            }
        }
    }

    @Override
    public String getAnswer() {
        // Returns the stored answer, which onClick keeps current, rather than reading the rows.
        return questionInfo.getMyAnswer();
    }

    /**
     * Ids of the options in the stored answer, in display order, marked as initAnswer marks them
     * (after a commit that shows right and wrong, no option is left checked). Empty list when none
     * are picked or there are no options.
     */
    public List<String> getChooseOptionIds() {
        List<String> optionIds = new ArrayList<>();
        String myAnswer = questionInfo.getMyAnswer();
        if (EmptyUtils.isListNotEmpty(optionItemHolders)) {
            for (ChooseOptionItemHolder optionItemHolder : optionItemHolders) {
                if (!StringUtils.isEmpty(myAnswer) && myAnswer.contains(optionItemHolder.getOptionAnswer())) {
                    optionIds.add(optionItemHolder.getOptionInfo().getOptionId());
                }
            }
        }
        return optionIds;
    }
}
