/*
 * Holds the colour and stroke settings for a page indicator, where each colour arrives as a
 * resource name and `initData` turns it into a resource id through `IdHelper`. Each colour has a
 * name field and an id field; `initData` fills in the id only when its name is non-empty and
 * otherwise leaves the id as it was, so ids set directly through the setters survive. The stroke
 * width has no name lookup and keeps its default unless it is set. Call `initData` after the names
 * are populated and before the colour getters are read.
 */
package com.pelroria.commonlibrary.entity.engine.model.multipage;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.IdHelper.ResType;

public class IndicatorConfigMessage extends BaseObj {

    /**
     * Primitive int, so with no name and no setter call it reads 0, whereas the other three
     * colours stay null in that case.
     */
    private int indicatorBgColor;
    private String indicatorBgColorName;


    private Integer indicatorColor;
    private String indicatorColorName;

    private Integer normalTextColor;
    private String normalTextColorName;

    private Integer selectedTextColor;
    private String selectedTextColorName;

    /**
     * Default stroke width when configuration supplies none; the unit is left to whoever draws
     * with it.
     */
    private float indicatorStrokeWidth = 6f;

    /**
     * Resolves each of the four colour names independently with `ResType.color`; an empty name
     * skips only its own lookup, so a config naming just the selected text colour changes only
     * `selectedTextColor`.
     */
    public void initData(IdHelper idHelper) {
        if (EmptyUtils.isNotEmpty(this.getIndicatorBgColorName())) {
            // The lookup result is stored into an int field, unlike the three Integer colour
            // fields below.
            indicatorBgColor = idHelper.getIdByName(this.getIndicatorBgColorName(), ResType.color);
        }
        if (EmptyUtils.isNotEmpty(this.getIndicatorColorName())) {
            indicatorColor = idHelper.getIdByName(this.getIndicatorColorName(), ResType.color);
        }
        if (EmptyUtils.isNotEmpty(this.getNormalTextColorName())) {
            normalTextColor = idHelper.getIdByName(this.getNormalTextColorName(), ResType.color);
        }
        if (EmptyUtils.isNotEmpty(this.getSelectedTextColorName())) {
            selectedTextColor = idHelper.getIdByName(this.getSelectedTextColorName(), ResType.color);
        }

    }

    public int getIndicatorBgColor() {
        return indicatorBgColor;
    }

    public void setIndicatorBgColor(int indicatorBgColor) {
        this.indicatorBgColor = indicatorBgColor;
    }

    public String getIndicatorBgColorName() {
        return indicatorBgColorName;
    }

    public void setIndicatorBgColorName(String indicatorBgColorName) {
        this.indicatorBgColorName = indicatorBgColorName;
    }

    public Integer getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(Integer indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public String getIndicatorColorName() {
        return indicatorColorName;
    }

    public void setIndicatorColorName(String indicatorColorName) {
        this.indicatorColorName = indicatorColorName;
    }

    public Integer getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(Integer normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getNormalTextColorName() {
        return normalTextColorName;
    }

    public void setNormalTextColorName(String normalTextColorName) {
        this.normalTextColorName = normalTextColorName;
    }

    public Integer getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(Integer selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public String getSelectedTextColorName() {
        return selectedTextColorName;
    }

    public void setSelectedTextColorName(String selectedTextColorName) {
        this.selectedTextColorName = selectedTextColorName;
    }

    public float getIndicatorStrokeWidth() {
        return indicatorStrokeWidth;
    }

    public void setIndicatorStrokeWidth(float indicatorStrokeWidth) {
        this.indicatorStrokeWidth = indicatorStrokeWidth;
    }
}
