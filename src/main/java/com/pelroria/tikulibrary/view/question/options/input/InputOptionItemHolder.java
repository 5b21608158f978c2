/*
 * Wraps one input row: a label showing the row's 1-based number, and an editable field whose text
 * is the answer for that position. The parent holder reads and writes the field through this
 * wrapper and attaches its text watcher to it.
 */
package com.pelroria.tikulibrary.view.question.options.input;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelroria.tikulibrary.R;

/**
 * 文件描述： 输入框
 */
public class InputOptionItemHolder {
    private TextView optionView;
    private EditText optionContentView;

    public InputOptionItemHolder(View optionLayout, int position) {
        this.optionView = optionLayout.findViewById(R.id.option_view);
        optionView.setText(String.valueOf(position));
        this.optionContentView = optionLayout.findViewById(R.id.option_content_view);
    }

    public void setAnswer(String answer) {
        optionContentView.setText(answer);
    }

    public String getAnswer() {
        return optionContentView.getText().toString();
    }

    /**
     * Only the field is disabled; the number label is unaffected.
     */
    public void setEnabled(boolean enabled) {
        optionContentView.setEnabled(enabled);
    }

    public EditText getOptionContentView() {
        return optionContentView;
    }
}
