/*
 * Builds its two children in code rather than from a layout. The icon drawable comes from the
 * navIcon attribute and the label from navText. The view is a vertical, centred LinearLayout with
 * a 24 dp square icon and a 12 sp label, and the label takes its colour from a state list.
 */
package com.pelroria.app_library.ui.view.nav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.app_library.R;
import com.pelroria.utillibrary.util.ConvertUtils;

/**
 * Bottom navigation tab: an icon over a label. setSelected reaches both children, so the icon
 * selector and the label colour list show the chosen tab.
 */
public class HomeNavView extends LinearLayout {

    public HomeNavView(Context context) {
        this(context, null);
    }

    public HomeNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The TypedArray is read for both children and recycled only after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeNavView);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(typedArray.getDrawable(R.styleable.HomeNavView_navIcon));
        // dp2px turns 24 dp into pixels; at density 2 that is 48 px, used for both width and
        // height.
        int iconSize = ConvertUtils.dp2px(context, 24);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        TextView textView = new TextView(context);
        textView.setText(typedArray.getString(R.styleable.HomeNavView_navText));
        // setTextSize(int) takes scaled pixels (sp).
        textView.setTextSize(12);
        // A state list, so the label's colour changes with the view's states.
        textView.setTextColor(getResources().getColorStateList(R.color.nav_text_color));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        typedArray.recycle();
    }
}
