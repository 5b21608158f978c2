/*
 * Lets a TextView react to taps on ClickableSpans without taking focus. The shared instance turns
 * each down or up touch into a character offset through the text layout. On down it selects the
 * span's text and on up it calls onClick; a touch anywhere else clears the selection and returns
 * false, so the event is passed on.
 */
package com.pelroria.tikulibrary.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只分发 ClickableSpan 点击的 MovementMethod: TextView 本身不可获取焦点、不可点击时,
 * 点中富文本里的可点击片段(如图片)仍能响应; 点在片段之外不消费事件.
 */
public class ClickableMovementMethod extends BaseMovementMethod {

    /**
     * Created lazily without locking; the class holds no state, so a second instance would behave
     * the same.
     */
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Padding is subtracted and scroll added to move into layout coordinates, e.g. a tap
            // at y=40 with top padding 10 and scrollY 100 is looked up at layout y 130.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                }
                return true;
            }
            Selection.removeSelection(buffer);
        }
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }
}
