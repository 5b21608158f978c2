/*
 * TextView subclass whose three constructors only chain to the platform ones; it sets no typeface,
 * so its text is drawn in the default font.
 */
package com.pelroria.tikulibrary.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字符(字符串资源 icon_tiku_*)的 TextView. 题库不带图标字体, 字符用默认字体绘制.
 */
@SuppressLint("AppCompatCustomView")
public class TikuIconFontView extends TextView {

    public TikuIconFontView(Context context) {
        this(context, null);
    }

    public TikuIconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikuIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both shorter constructors end here with defStyleAttr 0, so no theme attribute default
        // style is looked up.
        super(context, attrs, defStyleAttr);
    }
}
