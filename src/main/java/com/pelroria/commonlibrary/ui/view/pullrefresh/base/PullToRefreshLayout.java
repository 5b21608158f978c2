/*
 * Wraps a main view between a header and a footer from OverallInitView and turns vertical drags at
 * the main view's edges into refresh and load requests. mState moves from idle to pulling down or
 * up, then, if released past mReleaseDistance, to refreshing or loading, and back to idle through
 * reset. While pulling, the header or footer height follows half the drag distance, and its text
 * changes only when that height crosses the threshold. The listener is called on release; the
 * caller must then call refreshFinish or loadmoreFinish, which show the result and reset the
 * layout after FINISH_DELAY. Every text comes from an optional message or ListModelMsg, and null
 * lets the header or footer use its own default.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullToRefLayout;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.OnRefreshListener;

/**
 * 下拉刷新/上拉加载布局: 竖直排列 头部, 主视图(IPullable), 脚部。
 * 主视图在顶部时下拉拉出头部, 拉过 mReleaseDistance 松开即刷新 (onDownPullRefresh);
 * 在底部时上拉拉出脚部, 松开即加载下一页 (onLoadingMore)。refreshFinish / loadmoreFinish
 * 显示结果后收起。
 */
public class PullToRefreshLayout extends LinearLayout implements IPullToRefLayout {

    /**
     * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED is shown as
     * a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * Only STATE_IDLE lets a new pull start; the pull states follow the finger; STATE_REFRESHING
     * and STATE_LOADING block pulls until reset.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    /** 结果文字显示多久后收起 */
    private static final long FINISH_DELAY = 500;

    private View mMainView;
    private IHeaderFooter mHeader;
    private IHeaderFooter mFooter;
    private View mHeaderView;
    private View mFooterView;
    private OnRefreshListener mOnRefreshListener;
    private ListModelMsg mListModelMsg;

    private boolean isHeaderEnable = true;
    private boolean isFooterEnable = true;
    private int mState = STATE_IDLE;
    private float mDownY;
    /**
     * Current header or footer height in pixels during a pull, half the drag distance; onRelease
     * compares it with mReleaseDistance.
     */
    private int mOffset;
    private final int mTouchSlop;
    /**
     * 60 dp in pixels, such as 180 px at density 3; since the offset is halved, the finger must
     * travel 360 px.
     */
    private final int mReleaseDistance;

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, View mainView) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        OverallInitView overallInitView = OverallInitView.newInstance(context);
        // Only a header or footer that is also a View is added; without one mHeaderView or
        // mFooterView stays null and setHeight skips it.
        mHeader = overallInitView.initPullToRefreshHeaderView();
        mFooter = overallInitView.initPullToRefreshFooterView();
        if (mHeader instanceof View) {
            mHeaderView = (View) mHeader;
            // Zero height and GONE keep the header out of sight until startPull shows it.
            addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            mHeaderView.setVisibility(GONE);
        }
        mMainView = mainView;
        if (mMainView != null) {
            // Height 0 with weight 1 gives the main view all the height the header and footer
            // leave.
            addView(mMainView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (mFooter instanceof View) {
            mFooterView = (View) mFooter;
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            mFooterView.setVisibility(GONE);
        }
    }

    @Override
    public void setListModelMsg(ListModelMsg listModelMsg) {
        mListModelMsg = listModelMsg;
    }

    @Override
    public void setHeaderFooterType(String headerFooterType) {
        // "HideAll" turns off both; "HideHeader" or "HideFooter" turns off one; null, "ShowAll" or
        // any other string keeps both on.
        isHeaderEnable = !"HideHeader".equals(headerFooterType) && !"HideAll".equals(headerFooterType);
        isFooterEnable = !"HideFooter".equals(headerFooterType) && !"HideAll".equals(headerFooterType);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getMainView() {
        return (T) mMainView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a pull has started, intercepting takes the remaining events from the main
                // view, so it stops scrolling while the header or footer follows the finger.
                return checkStartPull(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 主视图不接收按下时, 也要收到后面的移动
                mDownY = event.getY();
                // Taking the down keeps the later moves coming here even when the main view did
                // not take it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkStartPull(event.getY() - mDownY)) {
                    // Distance from the down point, not from the last event, so the height tracks
                    // the whole drag: 200 px down gives a 100 px header.
                    float dy = event.getY() - mDownY;
                    // 拉动距离减半, 有拉不动的感觉
                    onPull((int) Math.max(0, mState == STATE_PULL_DOWN ? dy : -dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An up while idle or refreshing does nothing; only an active pull is released.
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    onRelease();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
                    // A cancelled gesture collapses the pull without calling the listener.
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 是否正在拉动; 空闲时拉过 touchSlop 且主视图到了顶部/底部就开始拉动。
     * 正在刷新/加载时不再拉动
     */
    private boolean checkStartPull(float dy) {
        // A pull already under way keeps taking events, even when the finger moves back.
        if (mState == STATE_PULL_DOWN || mState == STATE_PULL_UP) {
            return true;
        }
        // Refreshing or loading: no new pull until the finish call's reset.
        if (mState != STATE_IDLE) {
            return false;
        }
        // The move must exceed the slop in one direction, and that side must be enabled with the
        // main view at the matching edge; down is checked first.
        if (dy > mTouchSlop && isHeaderEnable && canPullDown()) {
            startPull(STATE_PULL_DOWN);
            return true;
        }
        if (dy < -mTouchSlop && isFooterEnable && canPullUp()) {
            startPull(STATE_PULL_UP);
            return true;
        }
        return false;
    }

    private void startPull(int state) {
        mState = state;
        // Starting from 0 makes onPull's first call see the threshold as not yet crossed.
        mOffset = 0;
        if (state == STATE_PULL_DOWN) {
            if (mHeaderView != null) {
                mHeaderView.setVisibility(VISIBLE);
            }
            // Shows the "pull" text; a null message lets the header use its default.
            mHeader.init(mListModelMsg == null ? null : mListModelMsg.getRefreshText());
        } else {
            if (mFooterView != null) {
                mFooterView.setVisibility(VISIBLE);
            }
            mFooter.init(mListModelMsg == null ? null : mListModelMsg.getLoadText());
        }
    }

    private void onPull(int offset) {
        // Text changes only when the offset crosses the threshold: with 180 px, going from 170 to
        // 190 shows the release text, and from 190 back to 175 the pull text again.
        boolean wasOver = mOffset >= mReleaseDistance;
        boolean isOver = offset >= mReleaseDistance;
        mOffset = offset;
        if (mState == STATE_PULL_DOWN) {
            setHeight(mHeaderView, offset);
            if (isOver && !wasOver) {
                mHeader.release(mListModelMsg == null ? null : mListModelMsg.getReleaseRefreshText());
            } else if (!isOver && wasOver) {
                mHeader.init(mListModelMsg == null ? null : mListModelMsg.getRefreshText());
            }
        } else {
            setHeight(mFooterView, offset);
            if (isOver && !wasOver) {
                mFooter.release(mListModelMsg == null ? null : mListModelMsg.getReleaseLoadText());
            } else if (!isOver && wasOver) {
                mFooter.init(mListModelMsg == null ? null : mListModelMsg.getLoadText());
            }
        }
    }

    private void onRelease() {
        // Released short of the threshold: collapse with no callback.
        if (mOffset < mReleaseDistance) {
            reset();
            return;
        }
        if (mState == STATE_PULL_DOWN) {
            mState = STATE_REFRESHING;
            // WRAP_CONTENT replaces the drag height, so the header settles at its natural height
            // while the refresh runs.
            setHeight(mHeaderView, LayoutParams.WRAP_CONTENT);
            mHeader.loading(mListModelMsg == null ? null : mListModelMsg.getRefreshingText());
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onDownPullRefresh();
            }
        } else {
            mState = STATE_LOADING;
            setHeight(mFooterView, LayoutParams.WRAP_CONTENT);
            mFooter.loading(mListModelMsg == null ? null : mListModelMsg.getLoadingText());
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadingMore();
            }
        }
    }

    /**
     * 刷新结束; 不在刷新中时什么也不做
     */
    @Override
    public void refreshFinish(int result, String message) {
        // Ignored unless a refresh started by a release is running, so a stray call cannot change
        // an idle header.
        if (mState != STATE_REFRESHING) {
            return;
        }
        if (result == SUCCEED) {
            // A given message wins over the ListModelMsg text; when both are missing, null lets
            // the header show its default.
            mHeader.loadSucceed(message != null ? message : mListModelMsg == null ? null : mListModelMsg.getRefreshSucceedText());
        } else {
            mHeader.loadFailed(message != null ? message : mListModelMsg == null ? null : mListModelMsg.getRefreshFailText());
        }
        finishLater();
    }

    /**
     * 加载结束; 不在加载中时什么也不做
     */
    @Override
    public void loadmoreFinish(int result, String message) {
        if (mState != STATE_LOADING) {
            return;
        }
        if (result == SUCCEED) {
            mFooter.loadSucceed(message != null ? message : mListModelMsg == null ? null : mListModelMsg.getLoadSucceedText());
        } else {
            mFooter.loadFailed(message != null ? message : mListModelMsg == null ? null : mListModelMsg.getLoadFailText());
        }
        finishLater();
    }

    private void finishLater() {
        // The result text stays visible for FINISH_DELAY ms; until reset runs the state is still
        // refreshing or loading, so no new pull can start.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, FINISH_DELAY);
    }

    private void reset() {
        // Collapses and hides both header and footer, whichever was in use, and returns to idle.
        mState = STATE_IDLE;
        mOffset = 0;
        if (mHeaderView != null) {
            setHeight(mHeaderView, 0);
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            setHeight(mFooterView, 0);
            mFooterView.setVisibility(GONE);
        }
    }

    private void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        // The cast holds because the constructor added these views with LinearLayout params.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private boolean canPullDown() {
        // A main view that is not IPullable always counts as at its edge, so any drag past the
        // slop starts a pull on an enabled side.
        return !(mMainView instanceof IPullable) || ((IPullable) mMainView).canPullDown();
    }

    private boolean canPullUp() {
        return !(mMainView instanceof IPullable) || ((IPullable) mMainView).canPullUp();
    }
}
