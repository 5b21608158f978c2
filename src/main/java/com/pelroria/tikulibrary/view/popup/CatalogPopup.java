/*
 * Popup that slides in from the left and gives any added content a white background, full height
 * and a share of the screen width.
 */
package com.pelroria.tikulibrary.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.view.popup.base.BasePopupWindow;
import com.pelroria.tikulibrary.view.popup.enums.ShowType;

public class CatalogPopup extends BasePopupWindow<CatalogPopup>{

    public static CatalogPopup newInstance(Context context){
        return new CatalogPopup(context);
    }

    protected CatalogPopup() {
    }

    protected CatalogPopup(Context context) {
        super(context);
        setShowType(ShowType.LEFT);
    }

    @Override
    public void addContentView(View view){
        if (null != view){
            int screenWidth = LayoutUtils.getScreenWidth(context);
            // Integer division rounds the removed share down to whole hundredths: for a 1080 px
            // screen, 1080 / 100 = 10 and 10 * 15 = 150, so the width is 930.
            int catalogWidth = screenWidth - (screenWidth / 100) * 15;//宽度为屏幕的百分之85
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(catalogWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(android.R.color.white);

            super.addContentView(view);
        }
    }
}
