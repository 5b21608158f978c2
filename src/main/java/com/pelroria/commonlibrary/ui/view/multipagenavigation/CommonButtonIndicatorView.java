/*
 * Button used as the default page tab. Its constructor fixes an equal-share layout and a flat
 * look, and setPageDataMessage fills in one page's title, optional top icon and optional text
 * color list.
 */
package com.pelroria.commonlibrary.ui.view.multipagenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.view.inter.engine.multipage.INavigationIndicatorView;

/**
 * @Description: 简单的Button导航指示器
 */
public class CommonButtonIndicatorView extends Button implements INavigationIndicatorView {

    public CommonButtonIndicatorView(Context context) {
        this(context, null);
    }

    public CommonButtonIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonButtonIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width 0 with weight 1 splits the parent's width equally among the indicators; these
        // margins are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = 8;
        setLayoutParams(layoutParams);
        setTextSize(12f);
        setPadding(10, 7, 10, 10);
        // Clearing the background removes the default button frame, so the selected state can show
        // through the text color list set later.
        setBackground(null);
        setCompoundDrawablePadding(10);
        setGravity(Gravity.CENTER);
    }

    @Override
    public INavigationIndicatorView setPageDataMessage(PageDataMessage pageDataMessage) {
        try {
            setText(pageDataMessage.getTitle());
            // Icon and color ids are optional; a null id leaves the current drawable or color
            // unchanged.
            if (pageDataMessage.getIconId() != null) {
                setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(pageDataMessage.getIconId()), null, null);
            }
            if (pageDataMessage.getNavBgId() != null) {
                setTextColor(getResources().getColorStateList(pageDataMessage.getNavBgId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
