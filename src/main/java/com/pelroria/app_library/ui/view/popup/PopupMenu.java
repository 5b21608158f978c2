/*
 * Wraps a content view in a PopupWindow that can be shown below an anchor or at the anchor's
 * screen position. The order of calls matters: construct, optionally call setWidth, then init,
 * which creates menuLayout and mPopupWindow. The show, dismiss, isShowing and getPopupWindow
 * methods all use that window, so they need init to have run first. init chooses between a
 * full-height dimmed mask that closes on tap and a plain window sized to its content.
 */
package com.pelroria.app_library.ui.view.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelroria.app_library.R;

public class PopupMenu {

    /**
     * newInstance stores each menu it builds here, replacing the previous one.
     */
    private static PopupMenu popupMenu;
    protected PopupWindow mPopupWindow;
    protected Context context;
    protected View parentView;
    /**
     * The window is full width by default.
     */
    protected int mPopupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected LinearLayout menuLayout;

    public PopupMenu(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;
    }

    public static PopupMenu newInstance(Context context, View parentView) {
        popupMenu = new PopupMenu(context, parentView);
        return popupMenu;
    }


    /**
     * Only MATCH_PARENT is kept as passed; any other value becomes the popmenu_width dimension.
     * Call it before init, which reads mPopupWidth.
     */
    public PopupMenu setWidth(int popmenuwidth) {
        if (popmenuwidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            mPopupWidth = popmenuwidth;
        } else {
            mPopupWidth = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
        }
        return this;
    }

    public PopupMenu init(boolean isShowMaskLayer) {
        menuLayout = new LinearLayout(context);
        //布局参数的配置
        menuLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //添加菜单视图
        menuLayout.addView(parentView);
        if(isShowMaskLayer){
            // Mask mode gives a full-height window with a semi-transparent black background, and
            // taps that reach the wrapper rather than a clickable child close the menu.
            mPopupWindow = new PopupWindow(menuLayout, mPopupWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                    false);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            mPopupWindow.setBackgroundDrawable(dw);
            //点击遮罩层时关闭popmenu
            menuLayout.setOnClickListener((v) -> dismiss());
        }else {
            mPopupWindow = new PopupWindow(menuLayout, mPopupWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                    false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        return this;
    }

    //显示在v的下面
    public void showAsDropDown(View v) {
        /* Android 7.0 及以上：高度设为v下方到屏幕底部的剩余高度 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            v.getGlobalVisibleRect(visibleFrame);
            // Height is the space from the anchor's visible bottom to the display bottom. For
            // example, a 1920 px display with the anchor's bottom at 300 gives a 1620 px popup,
            // replacing the height set in init.
            int height = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            //设置PopupWindow高度
            mPopupWindow.setHeight(height);
            mPopupWindow.showAsDropDown(v, 0, 0);
        } else {
            mPopupWindow.showAsDropDown(v, 0, 0);
        }
        setPopupStatus();
    }

    public void showAtLocation(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // With gravity 0, x and y are plain screen coordinates, so the popup's top-left corner
        // lands on the anchor's top-left corner.
        mPopupWindow.showAtLocation(v, 0, location[0], location[1]);
        setPopupStatus();
    }

    private void setPopupStatus() {
        mPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        mPopupWindow.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        // Focus and outside touch are set after the window is shown, so update is what applies
        // them to the window already on screen.
        mPopupWindow.update();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }
}
