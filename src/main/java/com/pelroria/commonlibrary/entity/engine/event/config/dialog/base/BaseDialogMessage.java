package com.pelroria.commonlibrary.entity.engine.event.config.dialog.base;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * What every event dialog shares: whether back and a touch outside cancel it (both on by default).
 */
public class BaseDialogMessage extends BaseObj {

    private boolean isCancelable = true;

    private boolean isCanceledTouch = true;

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public boolean isCanceledTouch() {
        return isCanceledTouch;
    }

    public void setIsCanceledTouch(boolean canceledTouch) {
        isCanceledTouch = canceledTouch;
    }
}
