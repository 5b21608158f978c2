/*
 * ExpandableListView that a pull layout can ask whether it is scrolled to its top or bottom,
 * answered by PullableHelper from its laid-out rows.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;

/**
 * 可下拉刷新/上拉加载的 ExpandableListView
 */
public class PullToRefreshExpandListView extends ExpandableListView implements IPullable {

    public PullToRefreshExpandListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canPullDown() {
        // Also true for an empty list or one with no child views, so such a list can always be
        // pulled down to refresh.
        return PullableHelper.isAtTop(this);
    }

    @Override
    public boolean canPullUp() {
        return PullableHelper.isAtBottom(this);
    }
}
