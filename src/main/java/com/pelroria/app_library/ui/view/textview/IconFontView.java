package com.pelroria.app_library.ui.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView showing an icon glyph (string resources icon_*). The app ships no icon font, so the
 * glyphs are plain characters drawn with the default font.
 */
public class IconFontView extends TextView {

    public IconFontView(Context context) {
        this(context, null);
    }

    public IconFontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
