/*
 * Supplies the tab view for each page to AbstractViewPagerIndicator: a centered 14sp TextView
 * showing the page title, sharing the row width equally with the other tabs.
 */
package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.impl.multipagenavigation.AbstractViewPagerIndicator;

/**
 * @Description: 和ViewPager搭配使用的NavigationIndicator,只要实现Indicator生成的方法即可，内部会统一控制层处理。
 */
public class CommonViewPagerIndicator extends AbstractViewPagerIndicator {

    public CommonViewPagerIndicator(Context context) {
        this(context, null);
    }

    public CommonViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View generateView(PageDataMessage pageDataMessage, final int position) {
        TextView tab = new TextView(getContext());
        // Width 0 plus weight 1 gives each tab an equal share of the row, at full height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(COLOR_TEXT_NORMAL);
        tab.setText(pageDataMessage.getTitle());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setLayoutParams(lp);
        // A click reports the position to the inherited listener when one is set, and touches go
        // to an inherited TouchListener bound to the same position.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNavigationListener != null) {
                    mOnNavigationListener.onNavigationClick(position);
                }
            }
        });
        tab.setOnTouchListener(new TouchListener(position));
        return tab;
    }

    @Override
    protected TextView getIndicatorTextView(int position) {
        // The cast relies on generateView always returning a TextView; any other tab view would
        // make it throw ClassCastException.
        return (TextView) getView(position);
    }

}
