/*
 * Image view that loads a URL through Glide and crops it to a circle or a rounded rectangle,
 * depending on the type attribute. The image fades in over 1000 ms, and the given drawable shows
 * while loading and on error. Shape and corner radius are read once in the constructor, so
 * setImgUrl always uses what the layout set.
 */
package com.pelroria.app_library.ui.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelroria.app_library.R;
import com.pelroria.app_library.glide.GlideCircleTransform;
import com.pelroria.app_library.glide.GlideRoundTransform;

public class ShapeImageView extends ImageView {
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
    public static final int DEFAULT_ROUND_BORDER_RADIUS = 12;
    /**
     * Compared against TYPE_CIRCLE and TYPE_ROUND in setImgUrl. Any other value makes setImgUrl
     * skip both branches and load nothing.
     */
    private int mType = TYPE_CIRCLE;
    private int mRoundBorderRadius = DEFAULT_ROUND_BORDER_RADIUS;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MyImageView);

        // The attribute default here is 10, so a layout without borderRadius gets 10 rather than
        // DEFAULT_ROUND_BORDER_RADIUS.
        mRoundBorderRadius = typedArray.getInteger(
                R.styleable.MyImageView_borderRadius, 10);
        mType = typedArray.getInteger(R.styleable.MyImageView_type,
                TYPE_CIRCLE);

        typedArray.recycle();
    }

    /**
     * Returns this for chaining. defaultId is a drawable resource used as both the placeholder and
     * the error image.
     */
    public ShapeImageView setImgUrl(String url,int defaultId){
        if (mType == TYPE_CIRCLE) {
            Glide.with(getContext())
                    .load(url)
                    .bitmapTransform(new GlideCircleTransform(getContext()))
                    .crossFade(1000)
                            .placeholder(defaultId)
                            .error(defaultId)
                    .into(this);
        } else if (mType == TYPE_ROUND) {
            Glide.with(getContext())
                    .load(url)
                    .bitmapTransform(new GlideRoundTransform(getContext(),
                            mRoundBorderRadius)).crossFade(1000)
                            .placeholder(defaultId)
                            .error(defaultId)
                    .into(this);
        }
        return this;
    }
}
