/*
 * ListView that a pull layout can ask whether it is scrolled to its top or bottom, using
 * PullableHelper.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;

/**
 * 可下拉刷新/上拉加载的 ListView
 */
public class PullToRefreshListView extends ListView implements IPullable {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        return PullableHelper.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        // True only when the last row is fully shown, or the list is empty, so pulling up to load
        // starts at the very end.
        return PullableHelper.isAtBottom(this);
    }
}
