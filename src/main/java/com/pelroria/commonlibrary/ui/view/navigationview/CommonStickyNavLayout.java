/*
 * Vertical layout whose own scroll offset, clamped to between 0 and the header's height, pushes
 * the header out of sight while the navigation row stays at the top. The setters only store the
 * header, navigation and content views; onMeasure then sizes the content to the layout height
 * minus the navigation height. onInterceptTouchEvent takes a vertical drag from the children when
 * the header can still move, and onTouchEvent turns each move into a scrollBy. mLastY and
 * isDragging are shared by both touch methods, and mLastY is reset at every point where a new
 * delta must start.
 */
package com.pelroria.commonlibrary.ui.view.navigationview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.ui.view.inter.navigation.IStickyNavLayout;

/**
 * 粘性导航布局: 竖直排列 头部, 导航, 内容。向上拖动先把头部推出去, 导航停在顶部,
 * 内容占其余的高度; 内容回到顶部后向下拖动再把头部拉回来。
 */
public class CommonStickyNavLayout extends LinearLayout implements IStickyNavLayout {

    private ViewGroup mHeaderLayout;
    private ViewGroup mNavigationLayout;
    private ViewGroup mContentLayout;
    /**
     * Smallest finger movement, in pixels, that counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Y of the last event used; onTouchEvent scrolls by the movement since then, so each move adds
     * only its own delta.
     */
    private float mLastY;
    private boolean isDragging;

    public CommonStickyNavLayout(Context context) {
        this(context, null);
    }

    public CommonStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setNavigationLayout(ViewGroup layout) {
        mNavigationLayout = layout;
    }

    @Override
    public void setHeaderLayout(ViewGroup layout) {
        mHeaderLayout = layout;
    }

    @Override
    public void setContentLayout(ViewGroup layout) {
        mContentLayout = layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContentLayout != null) {
            // 头部推出去后, 导航加内容正好占满本布局
            int navigationHeight = mNavigationLayout == null ? 0 : mNavigationLayout.getMeasuredHeight();
            // With a height of 800 and a navigation row of 100 the content is made 700 high, so
            // navigation and content exactly fill the view once the header is gone.
            int contentHeight = Math.max(0, getMeasuredHeight() - navigationHeight);
            // The content keeps the width from the normal measure pass; only its height is forced.
            mContentLayout.measure(MeasureSpec.makeMeasureSpec(mContentLayout.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
    }

    private int getHeaderHeight() {
        return mHeaderLayout == null ? 0 : mHeaderLayout.getMeasuredHeight();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including those from scrollBy, to between 0 and the header height:
        // with a 300 px header, scrollTo(0, 450) stops at 300 and scrollTo(0, -20) stops at 0.
        super.scrollTo(x, Math.max(0, Math.min(getHeaderHeight(), y)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts undecided, measured from where the finger went down.
                mLastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    // A scroll offset below the header height means part of the header is still on
                    // screen.
                    boolean headerShown = getScrollY() < getHeaderHeight();
                    // 头部还露着时向上拖; 内容已在顶部且头部藏着时向下拖
                    if ((dy < 0 && headerShown) || (dy > 0 && getScrollY() > 0 && isAtTop(mContentLayout))) {
                        isDragging = true;
                        // Restarting from here means onTouchEvent's first move scrolls only by
                        // movement after the take-over, not by the slop already travelled.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Taking the down makes sure the following moves come here even if no child
                // handled it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // Moves that arrive without interception, such as on empty space, start a drag
                // once they pass the slop.
                if (!isDragging && Math.abs(dy) > mTouchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // The finger moving up gives a negative dy, so -dy scrolls forward and pushes
                    // the header out: dy = -40 gives scrollBy(0, 40).
                    scrollBy(0, (int) -dy);
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The next gesture must pass the slop again before scrolling.
                isDragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * 内容及其中看得见的子视图都不能再向上滚动
     */
    private boolean isAtTop(View view) {
        // A missing or hidden view cannot block pulling the header back.
        if (view == null || view.getVisibility() != VISIBLE) {
            return true;
        }
        // True means the view can still scroll towards its top, so a downward drag belongs to it.
        if (view.canScrollVertically(-1)) {
            return false;
        }
        // A scrolling list may be nested inside the content, so every visible descendant must also
        // be at its top.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!isAtTop(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
