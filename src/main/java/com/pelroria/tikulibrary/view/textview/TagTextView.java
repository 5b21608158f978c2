/*
 * Shows content with tags drawn as images, placed before or after it according to the tagPosition
 * attribute. Each tag is inflated from a layout and rendered to a bitmap by an offscreen measure
 * and layout. The bitmap becomes an image span over the tag's own characters, so the text holds
 * the tag but displays the picture. Call setTagBgId before setContentAndTag for it to affect the
 * drawn tags.
 */
package com.pelroria.tikulibrary.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelroria.tikulibrary.R;

import java.util.ArrayList;
import java.util.List;

public class TagTextView extends AppCompatTextView {
    private Context mContext;
    private StringBuffer contentBuffer;
    private TextView tagTextView;
    /**
     * Null keeps the background from the tag layout; otherwise this resource is applied to every
     * tag drawn afterwards.
     */
    private Integer tagBgId;
    /**
     * Stays SHOW_FIRST for the one-argument constructor, which reads no attributes.
     */
    private int tagPosition;
    private static final int SHOW_FIRST = 0;
    private static final int SHOW_AFTER = 1;

    public TagTextView(Context context) {
        super(context);
        mContext = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs(attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // Defaults to SHOW_FIRST when the attribute is absent from the XML.
        tagPosition = ta.getInt(R.styleable.TagTextView_tagPosition, SHOW_FIRST);
        ta.recycle();
    }

    public void setContentAndTag(String content, String tagText) {
        List<String> tagTexts = new ArrayList<>();
        tagTexts.add(tagText);
        setContentAndTag(content, tagTexts);
    }

    /**
     * Each tag's characters in the buffer are covered by an image span showing that tag. Example:
     * with SHOW_FIRST, tags "A" and "BC" and content "x" give "ABCx", with spans at [0,1) and
     * [1,3); with SHOW_AFTER they give "xABC", with spans at [1,2) and [2,4).
     */
    public void setContentAndTag(String content, List<String> tagTexts) {
        contentBuffer = new StringBuffer();
        // Content is appended before the tags only for SHOW_AFTER and after them only for
        // SHOW_FIRST, giving the order that the span offsets below assume.
        if (SHOW_AFTER == tagPosition) {
            contentBuffer.append(content);
        }
        for (String text : tagTexts) {
            contentBuffer.append(text);
        }
        if (tagPosition == SHOW_FIRST) {
            contentBuffer.append(content);
        }
        SpannableString spannableString = new SpannableString(contentBuffer);
        int size = tagTexts.size();
        for (int i = 0; i < size; i++) {
            String tagText = tagTexts.get(i);
            // A fresh layout is inflated for each tag, so each bitmap reflects only that tag's
            // text and background.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.text_tag_view, null);
            tagTextView = inflate.findViewById(R.id.tag_text_view);
            if (tagBgId != null) {
                tagTextView.setBackgroundResource(tagBgId);
            }
            tagTextView.setText(tagText);
            Bitmap bitmap = convertViewToBitmap(inflate);
            Drawable drawable = new BitmapDrawable(bitmap);
            // Uses the inner tag view's size from the layout pass in convertViewToBitmap, not the
            // size of the whole inflated root.
            drawable.setBounds(0, 0, tagTextView.getWidth(), tagTextView.getHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // String.valueOf mirrors StringBuffer.append, which writes "null" for a null content,
            // keeping offsets aligned; e.g. with SHOW_AFTER, content "xy" and tags "A","BC", tag 1
            // starts at 1+2=3 and ends at 5.
            int start = getLastLength(tagTexts, i) + (SHOW_AFTER == tagPosition ? String.valueOf(content).length() : 0);
            int end = start + tagText.length();
            spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannableString);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Measures with unspecified specs so the view takes its natural size, lays it out at the
     * origin, and returns its drawing cache as the bitmap.
     */
    private static Bitmap convertViewToBitmap(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    // Total length of the tags before index i, i.e. where tag i starts in the buffer when the tags come first
    private int getLastLength(List<String> tagTexts, int i) {
        int count = 0;
        for (int j = 0; j < i; j++) {
            String text = tagTexts.get(j);
            int length = text.length();
            count += length;
        }
        return count;
    }

    public void setTagBgId(int tagBgId) {
        this.tagBgId = tagBgId;
    }
}
