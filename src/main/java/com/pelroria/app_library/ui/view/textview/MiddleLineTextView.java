/*
 * Draws its text struck through: both shorter constructors chain to the three-argument one, which
 * adds the strike-through flag to the paint.
 */
package com.pelroria.app_library.ui.view.textview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a line through its text (an original price).
 */
public class MiddleLineTextView extends TextView {

    public MiddleLineTextView(Context context) {
        this(context, null);
    }

    public MiddleLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // OR-ing keeps the flags the paint already has.
        getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
