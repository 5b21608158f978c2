/*
 * Process-wide holder for the image-loading listener, created lazily on the first getInstance
 * call. The host sets the listener, and views such as TikuImageDialog read it back.
 */
package com.pelroria.tikulibrary.utils;

import com.pelroria.tikulibrary.inter.OnOverTikuListener;

public class TikuConfigure {

    private static TikuConfigure instance;

    private OnOverTikuListener overTikuListener;

    public static TikuConfigure getInstance(){
        if(instance == null){
            synchronized (TikuConfigure.class){
                instance = new TikuConfigure();
            }
        }
        return instance;
    }

    private TikuConfigure() {

    }

    /**
     * Returns null until setOverTikuListener has been called.
     */
    public OnOverTikuListener getOverTikuListener() {
        return overTikuListener;
    }

    public void setOverTikuListener(OnOverTikuListener overTikuListener) {
        this.overTikuListener = overTikuListener;
    }
}
