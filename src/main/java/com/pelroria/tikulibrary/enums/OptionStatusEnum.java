/*
 * Maps each display state of an answer option to a string key, a background drawable resource and
 * a text color resource, so a view can style an option from a single constant.
 */
package com.pelroria.tikulibrary.enums;

import com.pelroria.tikulibrary.R;

/**
 * Description:  选项状态枚举
 */
public enum OptionStatusEnum {
    CHECKED_STATUS("CHECKED_STATUS", R.drawable.bg_option_checked, R.color.checked_text_color),//选中状态

    UN_CHECKED_STATUS("UN_CHECKED_STATUS", R.drawable.bg_option_un_checked, R.color.unchecked_text_color),//未选中状态

    CORRECT_STATUS("CORRECT_STATUS", R.drawable.bg_option_correct, R.color.correct_text_color),//正确状态

    MISTAKE_STATUS("MISTAKE_STATUS", R.drawable.bg_option_mistake, R.color.mistake_text_color);//错误状态


    /**
     * For every constant this string equals the constant's own name, so it matches name().
     */
    private String status;
    private int drawableId;
    private int textColorId;

    OptionStatusEnum(String status, int drawableId, int textColorId) {
        this.status = status;
        this.drawableId = drawableId;
        this.textColorId = textColorId;
    }

    public String getStatus() {
        return status;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getTextColorId() {
        return textColorId;
    }
}
