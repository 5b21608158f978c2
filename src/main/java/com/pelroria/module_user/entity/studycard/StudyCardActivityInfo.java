/*
 * Plain data holder for one study-card purchase activity, made of getter and setter pairs plus
 * nested card and card-type objects. ActivityAdapter binds it into list rows.
 * StudyCardActivityExtend reads its name and id when it builds a payment order.
 */
package com.pelroria.module_user.entity.studycard;

import com.pelroria.app_library.entity.base.BaseDataInfo;

import java.math.BigDecimal;

public class StudyCardActivityInfo extends BaseDataInfo {
    /**
     * Boxed, so it can be null. StudyCardActivityExtend turns it into the order id with
     * String.valueOf, which gives the four-letter text "null" for a null id.
     */
    private Integer activityId;
    /**
     * Kept as free text; no shown code compares it against fixed values.
     */
    private String activityType;
    private String activityName;
    private String activitySynopsis;
    /**
     * BigDecimal keeps the price as an exact decimal, so an amount such as 9.90 is not rounded the
     * way a double would be.
     */
    private BigDecimal activityPrice;
    /**
     * This field and buyNumber are primitive ints, so they read as 0 when never set, while the
     * boxed activityId and cardTypeId stay null.
     */
    private int activityPersonNumber;
    private String activityTag;
    private String activityTagName;
    private int buyNumber;
    /**
     * Boxed like activityId, so an unset card type id reads as null rather than 0.
     */
    private Integer cardTypeId;
    private String examTypeCode;
    /**
     * The nested card and its card type are null until setStudyCard or setStudyCardType is called.
     * Shown callers take the card and chosen type from StudyCardExtend instead of from here.
     */
    private StudyCardInfo studyCard;
    private StudyCardTypeInfo studyCardType;


    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivitySynopsis() {
        return activitySynopsis;
    }

    public void setActivitySynopsis(String activitySynopsis) {
        this.activitySynopsis = activitySynopsis;
    }

    public BigDecimal getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(BigDecimal activityPrice) {
        this.activityPrice = activityPrice;
    }

    public int getActivityPersonNumber() {
        return activityPersonNumber;
    }

    public void setActivityPersonNumber(int activityPersonNumber) {
        this.activityPersonNumber = activityPersonNumber;
    }

    public String getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    public String getActivityTagName() {
        return activityTagName;
    }

    public void setActivityTagName(String activityTagName) {
        this.activityTagName = activityTagName;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public Integer getCardTypeId() {
        return cardTypeId;
    }

    public void setCardTypeId(Integer cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }

    public StudyCardInfo getStudyCard() {
        return studyCard;
    }

    public void setStudyCard(StudyCardInfo studyCard) {
        this.studyCard = studyCard;
    }

    public StudyCardTypeInfo getStudyCardType() {
        return studyCardType;
    }

    public void setStudyCardType(StudyCardTypeInfo studyCardType) {
        this.studyCardType = studyCardType;
    }
}
