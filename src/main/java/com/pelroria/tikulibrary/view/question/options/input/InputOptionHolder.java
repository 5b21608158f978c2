/*
 * Shows a numbered row of text inputs, one per expected answer, and stores their contents together
 * as a JSON array of strings. init builds the rows and registers this holder as a text watcher on
 * each input, so every edit rewrites questionInfo's answer from getAnswer. initAnswer fills the
 * inputs back from a saved JSON array. For two inputs holding "x" and nothing, the stored answer
 * is ["x",""].
 */
package com.pelroria.tikulibrary.view.question.options.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.utils.EmptyUtils;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.StringUtils;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.options.inter.BaseOptionHolder;
import com.pelroria.tikulibrary.view.question.options.inter.IOptionHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 文件描述： 多输入框
 */
public class InputOptionHolder extends BaseOptionHolder implements TextWatcher {
    private List<InputOptionItemHolder> optionItemHolders = new ArrayList<>();

    public static InputOptionHolder newInstance() {
        return new InputOptionHolder();
    }

    private InputOptionHolder() {
    }

    @Override
    public IOptionHolder init(QuestionBankItemView questionView) {
        super.init(questionView);
        optionItemHolders.clear();
        if (questionInfo != null) {
            // Numbering starts at 1 because the number is shown as the row's label; an answer
            // count of zero or less builds no rows.
            for (int i = 1; i <= questionInfo.getAnswerNumber(); i++) {
                View view = LayoutUtils.inflate(context, R.layout.item_input_option);
                InputOptionItemHolder inputOptionItemHolder = new InputOptionItemHolder(view, i);
                inputOptionItemHolder.getOptionContentView().addTextChangedListener(this);
                optionItemHolders.add(inputOptionItemHolder);
                questionView.addOptionView(view);
            }
        }
        return this;
    }

    @Override
    public IOptionHolder initAnswer(String myAnswer, String correctAnswer) {
        super.initAnswer(myAnswer, correctAnswer);
        if (!StringUtils.isEmpty(myAnswer)) {
            // If the saved answer is not a JSON array, or has more entries than there are inputs,
            // the exception is caught and filling stops there, leaving later inputs untouched.
            try {
                JSONArray jsonArray = new JSONArray(myAnswer);
                int length = jsonArray.length();
                for (int position = 0; position < length; position++) {
                    // Non-string entries become their text form; for example, the number 3 becomes
                    // "3".
                    String answer = String.valueOf(jsonArray.get(position));
                    InputOptionItemHolder inputOptionItemHolder = optionItemHolders.get(position);
                    // Setting the text fires afterTextChanged, so the stored answer is rewritten
                    // from the inputs after each field is filled.
                    inputOptionItemHolder.setAnswer(answer);
                    if (MakeQuestionMode.WATCH == questionBankView.getMakeQuestionMode()) {
                        inputOptionItemHolder.setEnabled(false);
                    }
                }
            } catch (Exception e) {
            }
        }
        return this;
    }

    @Override
    public String getAnswer() {
        // Every input is written, empty ones included, so an entry's index always matches its
        // input's position.
        if (EmptyUtils.isListNotEmpty(optionItemHolders)) {
            JSONArray jsonArray = new JSONArray();
            for (InputOptionItemHolder inputOptionItemHolder : optionItemHolders) {
                jsonArray.put(inputOptionItemHolder.getAnswer());
            }
            return jsonArray.toString();
        }
        return super.getAnswer();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change in any input stores the whole array again, keeping questionInfo's answer in
        // step without a separate commit.
        questionInfo.setMyAnswer(getAnswer());
    }
}
