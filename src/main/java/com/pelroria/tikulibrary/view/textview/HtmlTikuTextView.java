/*
 * Renders HTML question text with paragraph tags removed. Each image comes from the TikuConfigure
 * listener, or else by reading its source as a URL. Clickable spans respond through the clickable
 * movement method, while the view itself takes no focus or clicks. handleTag can make an appended
 * image open a shared image dialog.
 */
package com.pelroria.tikulibrary.view.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelroria.tikulibrary.inter.OnOverTikuListener;
import com.pelroria.tikulibrary.utils.ClickableMovementMethod;
import com.pelroria.tikulibrary.utils.TikuConfigure;
import com.pelroria.tikulibrary.view.dialog.TikuImageDialog;
import com.pelroria.tikulibrary.view.textview.span.CustomTagHandler;

import java.io.InputStream;
import java.net.URL;

import org.xml.sax.XMLReader;

@SuppressLint("AppCompatCustomView")
public class HtmlTikuTextView extends TextView implements Html.TagHandler {
    /**
     * Matches opening and closing paragraph tags with any attributes, such as <p class="a"> or
     * </P>, which setHtmlText deletes before parsing.
     */
    public static final String P_TAG_RULE = "\\</?[p|P][^>]*>";
    private TikuImageDialog tikuImageDialog;
    private OnOverTikuListener overTikuListener;

    public HtmlTikuTextView(Context context) {
        this(context, null);
    }

    public HtmlTikuTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HtmlTikuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overTikuListener = TikuConfigure.getInstance().getOverTikuListener();
        setMovementMethod(ClickableMovementMethod.getInstance());
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
    }

    public void setHtmlText(String htmlText) {
        // htmlText must be non-null because replaceAll is called on it; images go through
        // imgGetter, and custom tags through a new CustomTagHandler on each call.
        setText(Html.fromHtml(htmlText.replaceAll(P_TAG_RULE, ""), imgGetter, new CustomTagHandler(getContext(), getTextColors())));
    }

    /**
     * A drawable from the listener wins; only when it is null or there is no listener is the
     * source opened as a URL, and any exception there gives null.
     */
    Html.ImageGetter imgGetter = source -> {
        Drawable drawable = null;
        if (overTikuListener != null) {
            drawable = overTikuListener.loadImage(source, getContext(), HtmlTikuTextView.this);
        }
        try {
            if (drawable == null) {
                try (InputStream stream = new URL(source).openStream()) {
                    drawable = Drawable.createFromStream(stream, "");
                }
            }
        } catch (Exception e) {
            return null;
        }
        return drawable;
    };

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The image span is expected on the last character of output, e.g. length 5 gives range
        // [4,5); with no span there, images[0] throws.
        if (tag.equalsIgnoreCase("img")) {
            // 获取长度
            int len = output.length();
            // 获取图片地址
            ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
            String imgURL = images[0].getSource();
            // 使图片可点击并监听点击事件
            output.setSpan(new ClickableImage(getContext(), imgURL), len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (tag.equalsIgnoreCase("span")) {
        }
    }

    private class ClickableImage extends ClickableSpan {
        private Context context;
        private String url;

        public ClickableImage(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            getTikuImageDialog().show(url);
        }
    }

    /**
     * Creates the dialog on first use and reuses it for every later image click.
     */
    public TikuImageDialog getTikuImageDialog() {
        if (tikuImageDialog == null) {
            tikuImageDialog = new TikuImageDialog(getContext());
        }
        return tikuImageDialog;
    }
}
