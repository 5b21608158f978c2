/*
 * Adds two tint views to an activity window's decor view: one pinned to the top at status-bar
 * height and one pinned to the bottom at navigation-bar height. Both start hidden, and the setters
 * only toggle their visibility or the status tint's background. The navigation tint also depends
 * on the window flags at the moment its setter is called.
 */
package com.pelroria.commonlibrary.sysbar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏下的着色: 在窗口的 DecorView 顶部(底部)放一块与状态栏(导航栏)等高的
 * 色块, 启用后显示。导航栏色块只在窗口设了透明导航栏时显示。
 */
public class SystemBarTintManager {

    private final Window mWindow;
    private final View mStatusBarTintView;
    private final View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
        ViewGroup decorView = (ViewGroup) mWindow.getDecorView();

        mStatusBarTintView = new View(activity);
        // The FrameLayout params carry the top gravity, and the width fills the decor. If the
        // status_bar_height resource is not found, the height is 0 and the view shows nothing.
        FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getDimen(activity.getResources(), "status_bar_height"));
        statusParams.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(statusParams);
        // Hidden at first, so nothing covers the content until setStatusBarTintEnabled(true) is
        // called.
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);

        mNavBarTintView = new View(activity);
        FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getDimen(activity.getResources(), "navigation_bar_height"));
        navParams.gravity = Gravity.BOTTOM;
        mNavBarTintView.setLayoutParams(navParams);
        mNavBarTintView.setVisibility(View.GONE);
        decorView.addView(mNavBarTintView);
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a missing platform dimension yields a height
     * of 0 rather than an exception.
     */
    private static int getDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        // The flag is read at call time. If FLAG_TRANSLUCENT_NAVIGATION is added later, call this
        // again, because enabled=true without the flag keeps the view GONE.
        boolean translucentNav = (mWindow.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        mNavBarTintView.setVisibility(enabled && translucentNav ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
