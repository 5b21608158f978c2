/*
 * Fixed study-card status codes, each paired with a user message. StudyCardExtend compares getCode
 * against a card's openState string to decide which purchase controls to show.
 */
package com.pelroria.module_user.enums;

public enum OpenState {

    /**学习卡状态
     *
     '8000' --未开通
     '8001' --已开通
     '8002' --已过期
     '8003' --拉新活动待生效
     '8004' --拼团活动待生效
     */
    NOT("8000","未开通学习卡！"),
    OPEN("8001","学习卡已开通！"),
    EXPIRED("8002","学习卡已过期！"),
    PULL_PERSON("8003","拉新活动待生效！"),
    GROUP_PURCHASE("8004","拼团活动待生效！"),
    ;

    private String code;
    private String message;
    /**
     * Only the three-argument constructor sets this. Every constant above uses the two-argument
     * constructor, so getInviteBizType returns null for all five.
     */
    private String inviteBizType;

    OpenState(String code, String message) {
        this.code = code;
        this.message = message;
    }

    OpenState(String code, String message, String inviteBizType) {
        this.code = code;
        this.message = message;
        this.inviteBizType = inviteBizType;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getInviteBizType() {
        return inviteBizType;
    }
}
