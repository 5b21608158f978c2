/*
 * Draws one filled shape sized to the view: a circle as wide as the shorter side, a rectangle over
 * the whole view, or a triangle with its apex at the top centre. changeShape steps through circle,
 * rectangle and triangle and back to circle; callers pass getCurrentShape() to move on by one and
 * redraw.
 */
package com.pelroria.commonlibrary.ui.view.reload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的小图形: 依次画 圆, 方块, 三角; changeShape(当前图形) 换成下一个。
 */
public class LoadingView extends View {

    public enum Shape {
        CIRCLE, RECT, TRIANGLE
    }

    private Shape mShape = Shape.CIRCLE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public Shape getCurrentShape() {
        return mShape;
    }

    /**
     * 从给出的图形换到下一个并重画
     */
    public void changeShape(Shape current) {
        Shape[] shapes = Shape.values();
        // The next shape follows the argument, not the stored shape: TRIANGLE has ordinal 2, and
        // (2 + 1) % 3 gives 0, CIRCLE.
        mShape = shapes[(current.ordinal() + 1) % shapes.length];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        switch (mShape) {
            case CIRCLE:
                mPaint.setColor(Color.parseColor("#1E88E5"));
                // The radius is half the shorter side, so a 40 by 60 view gets a centred circle of
                // radius 20.
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
                break;
            case RECT:
                mPaint.setColor(Color.parseColor("#43A047"));
                canvas.drawRect(0, 0, w, h, mPaint);
                break;
            case TRIANGLE:
                mPaint.setColor(Color.parseColor("#FF7043"));
                // mPath is reused between draws, so it must be cleared before the triangle is
                // traced again.
                mPath.reset();
                mPath.moveTo(w / 2f, 0);
                mPath.lineTo(w, h);
                mPath.lineTo(0, h);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                break;
            default:
                break;
        }
    }
}
