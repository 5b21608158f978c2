/*
 * Host callback that loads an image from a source string, either returning a Drawable for
 * HtmlTikuTextView or filling an ImageView.
 */
package com.pelroria.tikulibrary.inter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelroria.tikulibrary.view.textview.HtmlTikuTextView;

public interface OnOverTikuListener {
    Drawable loadImage(String src, Context context, HtmlTikuTextView tikuTextView);

    void loadImage(String src, Context context, ImageView imageView);
}
