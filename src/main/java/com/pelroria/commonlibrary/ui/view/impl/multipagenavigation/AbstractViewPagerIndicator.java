/*
 * Builds a tab strip with one subclass-made child view per page message, draws an underline under
 * the current tab, and recolors tab titles as the pager scrolls. setPageDataMessages stores the
 * list, derives the tab count and width, then rebuilds the children. onPageScrolled turns pager
 * progress into mTranslationX and invalidates, and dispatchDraw then draws the line at that offset
 * over the children. initIndicatorConfig turns color resources into the text colors, background
 * and paint.
 */
package com.pelroria.commonlibrary.ui.view.impl.multipagenavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面导航指示器
 */
public abstract class AbstractViewPagerIndicator extends LinearLayout implements INavigationIndicator {
    protected final String TAG = this.getClass().getName();
    /**
     * These hold resolved color values, not resource IDs, and each stays 0 until a config supplies
     * it.
     */
    protected int COLOR_TEXT_NORMAL, COLOR_TEXT_SELECTED, COLOR_INDICATOR_COLOR;
    /**
     * Left offset of the indicator line in pixels, written by onPageScrolled and read in
     * dispatchDraw.
     */
    protected float mTranslationX;
    protected List<PageDataMessage> mPageDataMessages;
    protected List<View> views;
    protected int mTabCount;
    protected Paint mPaint = new Paint();
    /**
     * Width of one tab, which is also the length of the indicator line. It is recomputed in
     * onSizeChanged and setPageDataMessages.
     */
    protected int mTabWidth;
    /**
     * Line endpoints are relative to the translated origin; with all three at 0 the line runs flat
     * from x 0 to mTabWidth.
     */
    protected float startX = 0f;
    protected float startY = 0f;
    protected float stopY = 0f;

    protected OnNavigationListener mOnNavigationListener;

    public AbstractViewPagerIndicator(Context context) {
        this(context, null);
    }

    public AbstractViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Applies the library's default colors with a 6-pixel stroke; the IndicatorConfigMessage
        // overload can replace them later.
        initIndicatorConfig(R.color.indicator_bg_color, R.color.indicator_color,
                R.color.indicator_color_text_normal, R.color.indicator_color_text_selected, 6f);
    }

    /**
     * Each argument is a color resource ID, and a null one keeps the current value. The paint is
     * set last, so it picks up the indicator color whether it is new or kept.
     */
    protected void initIndicatorConfig(Integer indicatorBgColor, Integer indicatorColor, Integer normalTextColor, Integer selectedTextColor, float indicatorStrokeWidth) {
        if (indicatorBgColor != null) {
            this.setBackgroundColor(getResources().getColor(indicatorBgColor));
        }
        if (indicatorColor != null) {
            COLOR_INDICATOR_COLOR = getResources().getColor(indicatorColor);
        }
        if (normalTextColor != null) {
            COLOR_TEXT_NORMAL = getResources().getColor(normalTextColor);
        }
        if (selectedTextColor != null) {
            COLOR_TEXT_SELECTED = getResources().getColor(selectedTextColor);
        }
        //设置画笔
        mPaint.setColor(COLOR_INDICATOR_COLOR);
        mPaint.setStrokeWidth(indicatorStrokeWidth);
    }

    @Override
    public INavigationIndicator initIndicatorConfig(IndicatorConfigMessage indicatorConfigMessage) {
        initIndicatorConfig(indicatorConfigMessage.getIndicatorBgColor(), indicatorConfigMessage.getIndicatorColor(),
                indicatorConfigMessage.getNormalTextColor(), indicatorConfigMessage.getSelectedTextColor(),
                indicatorConfigMessage.getIndicatorStrokeWidth());
        return this;
    }

    @Override
    public INavigationIndicator setPageDataMessages(List<PageDataMessage> pageDataMessages) {
        this.mPageDataMessages = pageDataMessages;
        // The list must not be null, since its size is read at once.
        this.mTabCount = pageDataMessages.size();
        // A view laid out before its pages came had no tabs in onSizeChanged, so the width is
        // taken here as well.
        if (mTabCount > 0) {
            // This is integer division: a 1080-pixel view with 4 tabs gives 270. Before layout the
            // width is 0, and onSizeChanged sets the width later.
            mTabWidth = getWidth() / mTabCount;
        }
        generateViews();
        return this;
    }

    @Override
    public PageDataMessage getPageDataMessage(int position) {
        // Returns null only for a missing or empty list; an out-of-range position still throws
        // from get.
        if (EmptyUtils.isNotEmpty(mPageDataMessages)) {
            return mPageDataMessages.get(position);
        }
        return null;
    }

    @Override
    public List<PageDataMessage> getPageDataMessage() {
        return mPageDataMessages;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The width is divided as integers before scaling. For example, width 1080 with 3 tabs,
        // position 1 and offset 0.5 gives 360 × 1.5 = 540, so the line starts halfway through the
        // second tab.
        mTranslationX = getWidth() / mTabCount * (position + positionOffset);
        invalidate();
        // Only the tab at position gets the selected color and the rest get the normal one. A null
        // text view is skipped.
        if (EmptyUtils.isNotEmpty(views)) {
            for (int i = 0; i < views.size(); i++) {
                TextView textView = getIndicatorTextView(i);
                if (textView != null) {
                    if (i == position) {
                        textView.setTextColor(COLOR_TEXT_SELECTED);
                    } else {
                        textView.setTextColor(COLOR_TEXT_NORMAL);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public INavigationIndicator setOnNavigationListener(OnNavigationListener onNavigationListener) {
        this.mOnNavigationListener = onNavigationListener;
        return this;
    }

    @Override
    public INavigationIndicator updateMessage(int position, PageDataMessage message) {
        try {
            // A bad position, a missing list or a null text view throws here. The exception is
            // only logged, and this is still returned for chaining.
            mPageDataMessages.set(position, message);
            getIndicatorTextView(position).setText(message.getTitle());
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return this;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawIndicator(canvas)) {
            canvas.save();
            // Moves the origin to the current offset, 2 pixels above the bottom edge.
            canvas.translate(mTranslationX, getHeight() - 2);
            canvas.drawLine(startX, startY, mTabWidth, stopY, mPaint);
            canvas.restore();
        }
    }

    /**
     * Subclasses can return false to skip the line while the children are still drawn.
     */
    protected boolean drawIndicator(Canvas canvas) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
            // With no pages yet, the division by zero is caught and mTabWidth keeps its value
            // until setPageDataMessages sets it.
            mTabWidth = w / mTabCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateViews() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int pageCount = mPageDataMessages.size();
        // The weight sum equals the page count, so children given a layout weight of 1 each take
        // an equal share.
        setWeightSum(pageCount);
        views = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View v = generateView(mPageDataMessages.get(i), i);
            addView(v);
            views.add(v);
        }
    }

    /**
     * Returns null when there are no views or the position is out of range, since that exception
     * is swallowed.
     */
    protected View getView(int position) {
        try {
            if (EmptyUtils.isNotEmpty(views)) {
                return views.get(position);
            }
        } catch (Exception e) {
        }
        return null;
    }

    protected abstract View generateView(PageDataMessage pageDataMessage, int position);

    /**
     * May return null; onPageScrolled skips such tabs.
     */
    protected abstract TextView getIndicatorTextView(int position);

    protected void onNavigationClick(int position) {
        if (mOnNavigationListener != null) {
            mOnNavigationListener.onNavigationClick(position);
        }
    }

    /**
     * Detects a double tap by counting ACTION_DOWN events in pairs. It fires
     * onNavigationDoubleClick only when a pair falls within 1000 ms.
     */
    public class TouchListener implements OnTouchListener {
        private int position;
        private int count = 0;
        private int firClick = 0;
        private int secClick = 0;

        public TouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                count++;
                if (count == 1) {
                    firClick = (int) System.currentTimeMillis();
                } else if (count == 2) {
                    secClick = (int) System.currentTimeMillis();
                    // Presses 600 ms apart fire the callback and presses 1500 ms apart do not.
                    // Either way the counters reset, so the next press starts a new pair.
                    if (secClick - firClick < 1000) {
                        if (mOnNavigationListener != null) {
                            mOnNavigationListener.onNavigationDoubleClick(position);
                        }
                    }
                    count = 0;
                    firClick = 0;
                    secClick = 0;
                }
            }
            // The event is not consumed, so the view's own touch and click handling still run.
            return false;
        }
    }
}
