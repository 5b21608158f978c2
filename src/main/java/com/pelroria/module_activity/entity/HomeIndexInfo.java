/*
 * Response body of the home request in HomeDataModel; its user info replaces the stored user and
 * can trigger the invite dialog.
 */
package com.pelroria.module_activity.entity;

import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.commonlibrary.entity.base.BaseObj;

public class HomeIndexInfo extends BaseObj {
    private ExaminationUserInfo userInfo;

    public ExaminationUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ExaminationUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
