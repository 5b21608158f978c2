/*
 * A ProgressBar that draws its own progress label in white 15sp text, centred over the bar.
 * setProgress rebuilds the label string before passing the value to the base class. onDraw lets
 * the base class draw the bar first, then measures the string and paints it on top.
 */
package com.pelroria.app_library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.pelroria.utillibrary.util.ConvertUtils;

/**
 * 将ProgressBar居中显示文字
 */
public class UpdateAppProgressBar extends ProgressBar {
    //我们需要手动画文字所以需要一个paint
    private Paint paint;
    /**
     * The label painted by onDraw, built by setText and kept in step with the bar by setProgress.
     */
    private String text;

    public UpdateAppProgressBar(Context context) {
        this(context, null);
    }

    public UpdateAppProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateAppProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The text is rebuilt before the base call so that it is current when the bar is next
        // redrawn.
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画出进度数值
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Subtracting the text bounds' centre from the view's centre centres the glyphs. For a
        // 200x40 view and bounds centred at (50, -8), x = 100 - 50 = 50 and y = 20 + 8 = 28. The
        // bounds lie above the baseline, so the baseline ends up below the middle.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        //把白色文字画在进度条上
        canvas.drawText(text, x, y, paint);
    }

    private void initText() {
        paint = new Paint();
        // 15sp is converted to pixels for the current screen before it is used as the paint's
        // size.
        paint.setTextSize(ConvertUtils.sp2px(getContext(), 15));
        paint.setColor(Color.WHITE);
    }

    public void setText(int progress) {
        this.text = "正在下载"+ progress + "%";
    }
}
