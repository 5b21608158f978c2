/*
 * A Button that carries a CommandMsg and styles itself from it: setCommandMsg copies the message's
 * tag, text and background resource onto the button, sets white text, gives it equal-weight layout
 * params for a LinearLayout row and attaches the click listener.
 */
package com.pelroria.commonlibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;

public class ModelButton extends Button{


    private CommandMsg commandMsg;

    public ModelButton(Context context) {
        super(context);
    }

    public ModelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommandMsg getCommandMsg() {
        return commandMsg;
    }

    public ModelButton setCommandMsg(CommandMsg commandMsg, View.OnClickListener onClick) {
        // commandMsg must not be null, because it is dereferenced at once.
        this.commandMsg = commandMsg;

        this.setTag(commandMsg.getCommandTag());
        this.setTextColor(getContext().getResources().getColor(android.R.color.white));
        this.setText(commandMsg.getCommandText());
        this.setBackgroundResource(commandMsg.getCommandBgId());

        // Wrap width with weight 1 makes buttons in the same LinearLayout share spare space
        // equally. The margins are raw pixels, not dp.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layoutparams.setMargins(10, 10, 10, 5);
        this.setLayoutParams(layoutparams);
        this.setOnClickListener(onClick);
        return this;
    }
}
