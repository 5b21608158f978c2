/*
 * Grid whose tabs are read at construction from a raw JSON resource named by the tabs attribute,
 * parsed into TabInfo objects with fastjson and handed to a TabAdapter. Constructor order matters:
 * initAttrs fills tabInfos before initData builds the adapter from it.
 */
package com.pelroria.app_library.ui.view.gridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.pelroria.app_library.R;
import com.pelroria.app_library.adapter.TabAdapter;
import com.pelroria.app_library.entity.TabInfo;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.List;

public class TabGridView extends NoScrollGridView {
    private TabAdapter tabAdapter;
    private List<TabInfo> tabInfos;

    public TabGridView(Context context) {
        this(context, null);
    }

    public TabGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initData();
    }

    /**
     * Any exception while reading or parsing is swallowed, which leaves tabInfos null. The adapter
     * is then built with a null list.
     */
    private void initAttrs(AttributeSet attrs) {
        try {
            TypedArray lAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.TabGridView);
            int tabSource = lAttrs.getResourceId(R.styleable.TabGridView_tabs, -1);
            lAttrs.recycle();
            String tabText = RawHelper.newInstance(getContext()).readText(tabSource);
            if (!StringUtils.isEmpty(tabText)) {
                this.tabInfos = JSON.parseArray(tabText, TabInfo.class);
            }
        } catch (Exception e) {

        }

    }

    private void initData() {
        this.tabAdapter = new TabAdapter(getContext(), this.tabInfos);
        this.setAdapter(tabAdapter);
    }

    /**
     * Returns null when no tabs were loaded or the entry is null. The position must lie inside the
     * list, otherwise get throws IndexOutOfBoundsException.
     */
    public String getTabText(int position){
        if (EmptyUtils.isNotEmpty(tabInfos)) {
            TabInfo lTabInfo = this.tabInfos.get(position);
            if (lTabInfo != null) {
                return lTabInfo.getTabText();
            }
        }
        return null;
    }
}
