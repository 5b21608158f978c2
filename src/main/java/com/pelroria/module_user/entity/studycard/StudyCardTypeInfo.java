/*
 * Data holder for one study card type from the server. It has only getters and setters for its id,
 * name, optional tag, length in days and two prices.
 */
package com.pelroria.module_user.entity.studycard;

import com.pelroria.app_library.entity.base.BaseDataInfo;

import java.math.BigDecimal;

/**
 * One kind of a study card (e.g. 30 days, 90 days) with its prices, shown by StudyCardTypeView; its
 * cardTypeId is sent as the activity list's studyCardId.
 */
public class StudyCardTypeInfo extends BaseDataInfo {
    /**
     * Integer rather than int, so a missing id stays null, while cardType defaults to 0.
     */
    private Integer cardTypeId;
    private String cardTypeName;
    /**
     * 标签(如"推荐"), 为空时不显示
     */
    private String cardTypeTagName;
    /**
     * 有效天数
     */
    private int cardType;
    /**
     * BigDecimal keeps prices exact. Compare them with compareTo, because equals also compares
     * scale, so 19.9 and 19.90 are unequal.
     */
    private BigDecimal lowestPrice;
    private BigDecimal originalPrice;

    public Integer getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(Integer cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getCardTypeTagName() {
        return cardTypeTagName;
    }

    public void setCardTypeTagName(String cardTypeTagName) {
        this.cardTypeTagName = cardTypeTagName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(BigDecimal lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }
}
