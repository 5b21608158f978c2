/*
 * Horizontal row of page tabs. setPageDataMessages stores the page list and rebuilds one indicator
 * view per page, either by reflection from the page's own class or as a default
 * CommonButtonIndicatorView. A click clears every tab's selected flag, selects the clicked one and
 * reports its position to the listener; the first tab starts selected. updateMessage replaces a
 * page's data and refreshes the matching view in place. The pager callbacks are empty, so swiping
 * does not move the selection.
 */
package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.multipage.IndicatorConfigMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicator;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicatorView;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.OnNavigationListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class CommonLinearLayoutIndicator extends LinearLayout implements INavigationIndicator {

    private final String TAG = getClass().getName();
    private List<PageDataMessage> mPageDataMessages;
    private int mTabCount;
    private OnNavigationListener mOnNavigationListener;
    private List<INavigationIndicatorView> mViews;

    public CommonLinearLayoutIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CommonLinearLayoutIndicator(Context context) {
        this(context, null);
    }
    @Override
    public INavigationIndicator initIndicatorConfig(IndicatorConfigMessage indicatorConfigMessage) {
        return this;
    }

    @Override
    public INavigationIndicator setPageDataMessages(List<PageDataMessage> pageDataMessages) {
        mPageDataMessages = pageDataMessages;
        // The list must be non-null; a null argument throws here, before any view is built.
        mTabCount = mPageDataMessages.size();
        generateView();
        return this;
    }

    @Override
    public PageDataMessage getPageDataMessage(int position) {
        // Only emptiness is checked, so an out-of-range position on a non-empty list still throws.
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
    public INavigationIndicator updateMessage(int position, PageDataMessage message) {
        // An out-of-range position, or a call before setPageDataMessages, is logged instead of
        // thrown.
        try {
            mPageDataMessages.set(position, message);
            mViews.get(position).setPageDataMessage(message);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return this;
    }

    @Override
    public INavigationIndicator setOnNavigationListener(OnNavigationListener onNavigationListener) {
        mOnNavigationListener = onNavigationListener;
        return this;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void generateView() {
        // Old tabs are removed so that repeated calls rebuild the row rather than append to it.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int pageCount = mPageDataMessages.size();
        // The weight sum equals the page count, matching the weight of 1 each default indicator
        // gives itself; with 4 pages, each tab gets a quarter of the width.
        setWeightSum(pageCount);
        mViews = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            try {
                final PageDataMessage pageDataMessage = mPageDataMessages.get(i);
                Constructor constructor = null;
                if(pageDataMessage.getIndicatorViewClass() != null){
                    // A custom indicator class needs a public constructor taking only a Context,
                    // and must be a View implementing INavigationIndicatorView, because it is cast
                    // to both.
                    constructor = pageDataMessage.getIndicatorViewClass().getConstructor(new Class[]{Context.class});
                }
                // 未配置自定义指示器类时使用默认的Button指示器
                final INavigationIndicatorView indicatorView = constructor != null ? (INavigationIndicatorView) constructor.newInstance(getContext()) : new CommonButtonIndicatorView(getContext());
                indicatorView.setPageDataMessage(pageDataMessage);
                // Copied into a final local so that each click listener keeps its own page index.
                final int position = i;
                indicatorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing all the tabs first leaves only the clicked tab selected.
                        resetTabs();
                        indicatorView.setSelected(true);
                        if(mOnNavigationListener != null){
                            mOnNavigationListener.onNavigationClick(position);
                        }
                    }
                });
                if(i==0){
                    indicatorView.setSelected(true);
                }
                addView((View)indicatorView);
                mViews.add(indicatorView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the selected flag on every built tab; any exception, such as mViews still being null,
     * is ignored.
     */
    private void resetTabs() {
        try{
            for (int index = 0;index< mViews.size();index++){
                mViews.get(index).setSelected(false);
            }
        }catch (Exception e){

        }
    }

}
