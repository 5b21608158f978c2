/*
 * Draws the strings of an array evenly spaced along the view's longer axis, top to bottom when
 * height is at least width, otherwise left to right. A touch maps its position to one entry,
 * highlights it, shows it in the optional dialog TextView and passes it to the listener. Lifting
 * or cancelling the touch clears the highlight and hides the dialog. mChoose is the state shared
 * by onTouchEvent, which sets it, and onDraw, which colours that entry.
 */
package com.pelroria.commonlibrary.ui.view.navigationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.OnTouchNavigationChangedListener;
import com.pelroria.commonlibrary.util.CommonConstant;

/**
 * 字母导航条: 把 charArray 的字母平均排开 (高大于宽时竖排, 否则横排), 触摸时通知当前字母,
 * 并在 dialogView 中显示它, 抬起时隐藏。
 */
public class CommonNavigationView extends View implements INavigationView {

    /**
     * Replaced by setCharArray; a null or empty array stops both drawing and touch handling.
     */
    private String[] mCharArray = CommonConstant.CHARARRAY;
    private TextView mDialogView;
    private OnTouchNavigationChangedListener mListener;
    /**
     * Index of the touched entry, drawn in mChooseColor; -1 means nothing is touched, so no entry
     * matches it in onDraw.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mNormalColor = Color.parseColor("#666666");
    private final int mChooseColor = Color.parseColor("#1E88E5");

    public CommonNavigationView(Context context) {
        this(context, null);
    }

    public CommonNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void setDialogView(TextView dialogView) {
        mDialogView = dialogView;
    }

    @Override
    public void setCharArray(String[] charArray) {
        mCharArray = charArray;
        invalidate();
    }

    @Override
    public void setOnTouchNavigationChangedListener(OnTouchNavigationChangedListener listener) {
        mListener = listener;
    }

    /**
     * Ties count as vertical, so a square view lays its entries out top to bottom.
     */
    private boolean isVertical() {
        return getHeight() >= getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCharArray == null || mCharArray.length == 0) {
            return;
        }
        int count = mCharArray.length;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(i == mChoose ? mChooseColor : mNormalColor);
            float x;
            float y;
            if (isVertical()) {
                // Each entry gets an equal cell; for example, a height of 260 with 26 entries
                // gives cells of 10, and entry 3 is centred at y = 35.
                float cell = (float) getHeight() / count;
                x = getWidth() / 2f;
                // Ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down until the text is vertically centred on the cell's midpoint.
                y = cell * i + cell / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            } else {
                float cell = (float) getWidth() / count;
                x = cell * i + cell / 2;
                y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
            }
            canvas.drawText(mCharArray[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCharArray == null || mCharArray.length == 0) {
            return false;
        }
        int action = event.getActionMasked();
        // End of the gesture: the highlight and dialog are cleared, and the listener is not
        // called.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mDialogView != null) {
                mDialogView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        int length = isVertical() ? getHeight() : getWidth();
        float position = isVertical() ? event.getY() : event.getX();
        // Before layout the length is zero; the event is still consumed, but no entry is chosen.
        if (length <= 0) {
            return true;
        }
        // Position as a fraction of the length, scaled to the entry count: y = 130 on a height of
        // 520 with 26 entries gives 6.5, truncated to 6. Touches beyond either end clamp to the
        // first or last entry.
        int index = (int) (position / length * mCharArray.length);
        index = Math.max(0, Math.min(mCharArray.length - 1, index));
        // Only a change of entry repaints and notifies, so moving within one cell calls the
        // listener once.
        if (index != mChoose) {
            mChoose = index;
            String letter = mCharArray[index];
            if (mDialogView != null) {
                mDialogView.setText(letter);
                mDialogView.setVisibility(View.VISIBLE);
            }
            if (mListener != null) {
                mListener.onTouchNavigationChanged(letter);
            }
            invalidate();
        }
        // Returning true keeps the gesture, so later move and up events keep arriving after the
        // down.
        return true;
    }
}
