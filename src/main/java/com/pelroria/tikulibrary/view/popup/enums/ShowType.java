/*
 * Pairs each direction a popup enters from with the animation style that BasePopupWindow applies.
 */
package com.pelroria.tikulibrary.view.popup.enums;

import com.pelroria.tikulibrary.R;

public enum ShowType {
    LEFT(R.style.popup_rin_lout_anim),
    BOTTOM(R.style.popup_in_out_anim);

    private int animResId;

    ShowType(int animResId) {
        this.animResId = animResId;
    }

    public int getAnimResId() {
        return animResId;
    }
}
