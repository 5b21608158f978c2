/*
 * Data holder for one study card, made of its names, texts, purchase counts and the list of card
 * types that can be bought. It extends StudyCardUserInfo, so getOpenState and getExpirationDate,
 * which StudyCardExtend calls, come from that superclass. StudyCardExtend binds this object to the
 * detail page and rebuilds the type selector from its type list.
 */
package com.pelroria.module_user.entity.studycard;

import com.pelroria.app_library.entity.base.StudyCardUserInfo;

import java.util.List;

public class StudyCardInfo extends StudyCardUserInfo {
    private Integer studyCardId;
    private String studyCardName;
    private String studyCardAlias;
    private String studyCardSynopsis;
    private String studyCardIntroduce;
    /**
     * StudyCardExtend shows this primitive count as the footer text "N人已开通" whenever the card is
     * not open. It reads as 0 when never set.
     */
    private int buyNumber;
    private int fakeBuyNumber;
    /**
     * StudyCardExtend makes one selectable StudyCardTypeView per entry. A null or empty list
     * leaves the selector with no rows.
     */
    private List<StudyCardTypeInfo> studyCardTypeInfos;


    public Integer getStudyCardId() {
        return studyCardId;
    }

    public void setStudyCardId(Integer studyCardId) {
        this.studyCardId = studyCardId;
    }

    public String getStudyCardName() {
        return studyCardName;
    }

    public void setStudyCardName(String studyCardName) {
        this.studyCardName = studyCardName;
    }

    public String getStudyCardAlias() {
        return studyCardAlias;
    }

    public void setStudyCardAlias(String studyCardAlias) {
        this.studyCardAlias = studyCardAlias;
    }

    public String getStudyCardSynopsis() {
        return studyCardSynopsis;
    }

    public void setStudyCardSynopsis(String studyCardSynopsis) {
        this.studyCardSynopsis = studyCardSynopsis;
    }

    public String getStudyCardIntroduce() {
        return studyCardIntroduce;
    }

    public void setStudyCardIntroduce(String studyCardIntroduce) {
        this.studyCardIntroduce = studyCardIntroduce;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(int buyNumber) {
        this.buyNumber = buyNumber;
    }

    public int getFakeBuyNumber() {
        return fakeBuyNumber;
    }

    public void setFakeBuyNumber(int fakeBuyNumber) {
        this.fakeBuyNumber = fakeBuyNumber;
    }

    public List<StudyCardTypeInfo> getStudyCardTypeInfos() {
        return studyCardTypeInfos;
    }

    public void setStudyCardTypeInfos(List<StudyCardTypeInfo> studyCardTypeInfos) {
        this.studyCardTypeInfos = studyCardTypeInfos;
    }
}
