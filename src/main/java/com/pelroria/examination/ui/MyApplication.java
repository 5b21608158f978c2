/*
 * Sets up the app. onCreate stores the instance in a static field and registers two image loaders
 * with the TikuConfigure singleton. One loads a URL into an ImageView. The other gives HTML
 * question text a drawable that is filled in later.
 */
package com.pelroria.examination.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.app_library.utils.impl.IJavaScriptInterface;
import com.pelroria.examination.utils.JavaScriptInterface;
import com.pelroria.tikulibrary.inter.OnOverTikuListener;
import com.pelroria.tikulibrary.utils.TikuConfigure;
import com.pelroria.tikulibrary.view.textview.HtmlTikuTextView;

public class MyApplication extends LibraryApplication {
    /**
     * This is null until onCreate runs; getInstance just returns this field.
     */
    public static MyApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TikuConfigure.getInstance().setOverTikuListener(new OnOverTikuListener() {

            @Override
            public void loadImage(final String url, final Context context, final ImageView imageView) {
                // Placeholder and error both use a transparent color, so a failed image leaves the
                // view blank.
                Glide.with(context).load(url).placeholder(com.pelroria.examination.R.color.transparent).error(com.pelroria.examination.R.color.transparent).into(imageView);
            }

            @Override
            public Drawable loadImage(String source, Context context, final HtmlTikuTextView tikuTextView) {

                // The drawable is returned empty at once and filled when Glide delivers the
                // bitmap. Until then it has no level-1 entry and zero bounds.
                final LevelListDrawable drawable = new LevelListDrawable();

                Glide.with(context).load(source).asBitmap().placeholder(com.pelroria.app_library.R.color.line_color).
                        error(com.pelroria.app_library.R.color.line_color).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            BitmapDrawable bit = new BitmapDrawable(resource);
                            drawable.addLevel(1, 1, bit);
                            // Bounds are the bitmap's pixel size, so the image shows at its native
                            // size.
                            drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                            drawable.setLevel(1);
                            tikuTextView.invalidate();
                            // Setting the same text again makes the text view lay out its image
                            // spans again, now with the new bounds.
                            tikuTextView.setText(tikuTextView.getText());
                        }
                    }
                });
                return drawable;
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public IJavaScriptInterface getJavaScriptInterface() {
        return new JavaScriptInterface();
    }
}
