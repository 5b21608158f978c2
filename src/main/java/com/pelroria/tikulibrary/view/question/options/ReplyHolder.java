/*
 * Shows a single free-text box for a question's reply and reads the reply back from it. init must
 * run first: it inflates the box into the question view. initAnswer then pre-fills the box from a
 * saved answer and locks it in watch mode, and getAnswer returns whatever text the box holds at
 * that moment.
 */
package com.pelroria.tikulibrary.view.question.options;

import android.view.View;
import android.widget.EditText;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.StringUtils;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.options.inter.BaseOptionHolder;
import com.pelroria.tikulibrary.view.question.options.inter.IOptionHolder;

/**
 * 文件描述： 回复
 */
public class ReplyHolder extends BaseOptionHolder {
    private EditText replyInputView;

    public static ReplyHolder newInstance() {
        return new ReplyHolder();
    }

    private ReplyHolder() {
    }

    @Override
    public IOptionHolder init(QuestionBankItemView questionView) {
        super.init(questionView);
        View view = LayoutUtils.inflate(context, R.layout.view_reply_holder);
        replyInputView = view.findViewById(R.id.reply_input_view);
        questionView.addOptionView(view);
        return this;
    }

    @Override
    public IOptionHolder initAnswer(String myAnswer, String correctAnswer) {
        super.initAnswer(myAnswer, correctAnswer);
        // An empty saved answer leaves the box as inflated and editable, even in watch mode.
        if (!StringUtils.isEmpty(myAnswer)) {
            replyInputView.setText(myAnswer);
            if (MakeQuestionMode.WATCH == questionBankView.getMakeQuestionMode()) {
                replyInputView.setEnabled(false);
            }
        }
        return this;
    }

    @Override
    public String getAnswer() {
        // Read straight from the box, so no stored copy needs updating while the user types.
        return replyInputView.getText().toString();
    }
}
