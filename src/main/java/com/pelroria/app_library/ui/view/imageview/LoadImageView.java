/*
 * ImageView that hands a URL to Glide, which loads the image and sets it on this view.
 */
package com.pelroria.app_library.ui.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView that shows the picture at a URL.
 */
public class LoadImageView extends ImageView {

    public LoadImageView(Context context) {
        this(context, null);
    }

    public LoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(String url) {
        // The request is tied to this view's context through Glide.with.
        Glide.with(getContext()).load(url).into(this);
    }
}
