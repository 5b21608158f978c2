/*
 * Edge tests for AbsListView subclasses, based on the first or last laid-out child and the list
 * padding.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh;

import android.view.View;
import android.widget.AbsListView;

/**
 * 判断列表是否已滚到顶部或底部 (空列表两者都算)
 */
final class PullableHelper {

    private PullableHelper() {
    }

    static boolean isAtTop(AbsListView view) {
        if (view.getCount() == 0 || view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        // A first row scrolled partly above the top padding fails, even when it is the adapter's
        // first item.
        return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getListPaddingTop();
    }

    static boolean isAtBottom(AbsListView view) {
        int count = view.getCount();
        if (count == 0 || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        // Both the adapter's last item must be visible and its bottom edge within the bottom
        // padding.
        return view.getLastVisiblePosition() == count - 1
                && last.getBottom() <= view.getHeight() - view.getListPaddingBottom();
    }
}
