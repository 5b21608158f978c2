/*
 * Contract for a title bar with left, center and right areas: callers set the title, colors, text,
 * icons and backgrounds on each side and register a listener, and can fetch each area's view; the
 * generic returns are cast to whatever type the caller assigns.
 */
package com.pelroria.commonlibrary.ui.view.inter.titlebar;

import android.view.View;

public interface ITitleBarView {
    void setOnTopbarListener(OnTopBarListener onTopbarListener);

    void setTitle(CharSequence title);

    void setTitleBarColor(int resId);

    void setTitleBarTextColor(int resId);

    void setAlpha(int alpha);

    void setVisibility(int visibility);

    void setRightText(String rightText);

    void setRightIcon(int rightImgId);

    void setRightBgResource(int resId);

    void setLeftText(String leftText);

    void setLeftIcon(int leftImgId);

    void setLeftBgResource(int resId);

    <T extends ITitleBarView> T convertView();

    <T extends View> T getLeftLayout();

    <T extends View> T getRightLayout();

    <T extends View> T getCenterLayout();
}
