/*
 * Wraps a PopupWindow whose root is a full-size LinearLayout on a translucent black backdrop, and
 * subclasses add their content into that layout. The Context constructor builds the window and
 * then runs the initView, initData and setListener hooks in that order, so overrides run before
 * subclass constructor bodies and field initializers. The generic T lets the setters return the
 * subclass for chaining.
 */
package com.pelroria.tikulibrary.view.popup.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.view.popup.enums.ShowType;
import com.pelroria.tikulibrary.view.question.QuestionBankView;

public class BasePopupWindow<T extends BasePopupWindow> {
    protected Context context;
    protected PopupWindow popupWindow;
    protected LinearLayout popupLayout;
    protected ShowType showType;
    protected int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    protected View contentView;
    protected QuestionBankView questionBankView;

    /**
     * Leaves context, popupWindow and popupLayout unset, so no other method works on an instance
     * built this way.
     */
    protected BasePopupWindow(){

    }

    protected BasePopupWindow(Context context){
        this.context = context;
        showType = ShowType.BOTTOM;

        setLayout();
        initView();
        initData();
        setListener();
    }

    protected void setLayout(){
        popupLayout = new LinearLayout(context);
        popupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupWindow = new PopupWindow(popupLayout, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        popupWindow.setAnimationStyle(showType.getAnimResId());
        // Any click delivered to the root layout dismisses the popup, and that includes taps on
        // the backdrop around the content.
        popupLayout.setOnClickListener(v -> dismiss());
    }

    protected void initView(){

    }

    protected void initData(){

    }

    protected void setListener(){

    }


    public T setShowType(ShowType showType) {
        this.showType = showType;
        // The animation style is applied again here because setLayout already set it from the
        // constructor's default of BOTTOM.
        popupWindow.setAnimationStyle(showType.getAnimResId());
        return (T)this;
    }

    public void addContentView(View view){
        if (null != view) {
            this.contentView = view;
            popupLayout.addView(view);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public T setWidth(int width){
        if (width == ViewGroup.LayoutParams.MATCH_PARENT){
            this.popupWidth = width;
        } else {
            this.popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
        }

        return (T) this;
    }

    public void showAsDropDown(View v){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // From API 24 the height is set to the space below the anchor's visible bottom edge:
            // on a 1920 px screen with the anchor ending at 200, the height is 1720.
            int height = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(height);
        }

        popupWindow.showAsDropDown(v, 0, 0);
        setPopupStatus();
    }

    public void showAtLocation(View v){
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        setPopupStatus();
    }

    private void setPopupStatus(){
        // The window was created non-focusable; these flags are set after showing, and update()
        // applies them to the live window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dismiss(){
        popupWindow.dismiss();
    }



    public T setQuestionBankView(QuestionBankView questionBankView){
        this.questionBankView = questionBankView;
        return (T)this;
    }
}
