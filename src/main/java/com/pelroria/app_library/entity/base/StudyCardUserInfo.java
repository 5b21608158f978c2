/*
 * Extends the bookkeeping base with study-card and order data: an order id, an open state, an
 * expiration date, two activity counters, a status, synopsis text and a list of invite records.
 * Unlike the inherited fields, none of these carries an @Column annotation. Every accessor is a
 * plain get/set pair.
 */
package com.pelroria.app_library.entity.base;

import com.pelroria.app_library.entity.user.UserAccountInviteInfo;

import java.util.List;

public class StudyCardUserInfo extends BaseDataInfo {
    /**
     * 订单id
     */
    private String orderId;
    private String openState;
    /**
     * 学习卡有效期
     */
    private String expirationDate;
    /**
     * Both counters are primitive ints, so they read 0 until set, never null.
     */
    private int activityNumber;
    private int activityDayNumber;
    private String studyCardStatus;
    private String activitySynopsis;

    /**
     * Stays null until setUserInviteInfos is called. The getter returns the stored list itself, so
     * a caller that edits that list changes this object's state.
     */
    private List<UserAccountInviteInfo> userInviteInfos;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOpenState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
    }

    public int getActivityNumber() {
        return activityNumber;
    }

    public void setActivityNumber(int activityNumber) {
        this.activityNumber = activityNumber;
    }

    public int getActivityDayNumber() {
        return activityDayNumber;
    }

    public void setActivityDayNumber(int activityDayNumber) {
        this.activityDayNumber = activityDayNumber;
    }

    public String getStudyCardStatus() {
        return studyCardStatus;
    }

    public void setStudyCardStatus(String studyCardStatus) {
        this.studyCardStatus = studyCardStatus;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * ExamTypeUserInfo overrides this pair and keeps its own copy of the value, so on those
     * instances this accessor is not the one that runs.
     */
    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getActivitySynopsis() {
        return activitySynopsis;
    }

    public void setActivitySynopsis(String activitySynopsis) {
        this.activitySynopsis = activitySynopsis;
    }

    public List<UserAccountInviteInfo> getUserInviteInfos() {
        return userInviteInfos;
    }

    public void setUserInviteInfos(List<UserAccountInviteInfo> userInviteInfos) {
        this.userInviteInfos = userInviteInfos;
    }
}
