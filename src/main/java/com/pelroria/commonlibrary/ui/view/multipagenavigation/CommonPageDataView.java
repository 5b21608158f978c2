/*
 * A LinearLayout used as a page body: setLayout inflates the given layout into itself, then hands
 * the given object and this view to ViewUtils.injectViewByTag.
 */
package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.ui.view.inter.IPageDataView;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class CommonPageDataView extends LinearLayout implements IPageDataView {

    protected ViewUtils mViewUtils = ViewUtils.newInstance();

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructor's context here.
     */
    protected LayoutParamsUtils layoutParamsUtils = LayoutParamsUtils.newInstance(getContext());

    public CommonPageDataView(Context context) {
        this(context, null);
    }

    public CommonPageDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPageDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayout(Integer layoutId, Object object) {
        try {
            // Passing this as the root adds the inflated views as children, which puts them in
            // place before injection runs.
            LayoutUtils.inflate(getContext(), layoutId, this);
            mViewUtils.injectViewByTag(object, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
