/*
 * Supports alphabet-indexed lists: an item implementing INavigationMsg gives a navigation string,
 * and the char code of its uppercased first character is that item's section.
 * getPositionForSection maps a section back to the first position that has that code. convert lets
 * AutoIntoValAdapter bind the row, then setFirstView shows the optional header view only on the
 * first row of each section. getSections returns null.
 */
package com.pelroria.commonlibrary.adapter.navigation;

import android.view.View;

import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.inter.navigation.INavigationAdapter;
import com.pelroria.commonlibrary.inter.navigation.INavigationMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

public class CommonNavigationAdapter<T> extends AutoIntoValAdapter<T> implements INavigationAdapter {

    /**
     * Id of the per-row header view; null turns header handling off.
     */
    private Integer mItemFirstViewId;

    @Override
    public void convert(BaseViewHolder viewHolder, int position, int itemViewType, T t) {
        super.convert(viewHolder, position, itemViewType, t);
        setFirstView(viewHolder, position);
    }

    protected void setFirstView(BaseViewHolder viewHolder, int position) {
        if (mItemFirstViewId != null) {
            View view = viewHolder.getView(mItemFirstViewId);
            // With items "apple", "Avocado", "banana", position 1 has section 65 ('A'), whose
            // first position is 0, so its header is GONE; position 2 has 66, first found at 2, so
            // VISIBLE. A row without a value has section -1, which matches no position, so it
            // stays GONE.
            if (position == getPositionForSection(getSectionForPosition(position))) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public Object[] getSections() {
        return null;
    }

    /**
     * Returns -1 when the item gives no usable value or reading it throws.
     */
    public int getSectionForPosition(int position) {
        try {
            String navigationValue = getNavigationValue(position);
            if (EmptyUtils.isNotEmpty(navigationValue)) {
                //取首字母(大写)的字符编码值
                return navigationValue.toUpperCase().charAt(0);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getSectionForPosition:报错了:" + e.getMessage());
        }
        return -1;
    }

    /**
     * Scans linearly from 0, so each call costs O(count) and the first match wins; -1 means no
     * item starts with that code.
     */
    public int getPositionForSection(int sectionIndex) {
        try {
            for (int i = 0; i < getCount(); i++) {
                String navigationValue = getNavigationValue(i);
                if (EmptyUtils.isNotEmpty(navigationValue)) {
                    //取首字母(大写)的字符编码值
                    int sortKeyInt = navigationValue.toUpperCase().charAt(0);
                    if (sortKeyInt == sectionIndex) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getPositionForSection:报错了:" + e.getMessage());
        }
        return -1;
    }

    public String getNavigationValue(int position) {
        T t = getItem(position);
        // Items that don't implement INavigationMsg have no navigation value and fall into no
        // section.
        if (t == null || !(t instanceof INavigationMsg)) {
            return null;
        }
        return ((INavigationMsg) t).getNavigationValue();
    }

    /**
     * Passing null turns the header toggling in setFirstView off.
     */
    @Override
    public void setItemFirstId(Integer itemFirstViewId) {
        this.mItemFirstViewId = itemFirstViewId;
    }

}
