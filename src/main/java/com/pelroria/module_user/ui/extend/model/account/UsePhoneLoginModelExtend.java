/*
 * On the phone login/register screen, a tap on the login button first requires the privacy
 * agreement to be checked, then records an analytics event; if unchecked, the event stops and the
 * base handling never runs.
 */
package com.pelroria.module_user.ui.extend.model.account;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.module_user.R;
import com.pelroria.umenglibrary.utils.UMengHelper;

public class UsePhoneLoginModelExtend extends BaseAccountModelExtend {

    @Override
    public boolean onBeforeEvent(View v, EventMessage eventMessage, JSONObject jsonObject, boolean isVerify, Object... objects) {
        int viewId = v.getId();
        if (R.id.login_view == viewId) {
            if (!checkedPrivacy()) return false;
            UMengHelper.onMobClickAgentEvent("USE_PHONE_LOGIN_REGISTER_EVENT", getContext());
        }
        return super.onBeforeEvent(v, eventMessage, jsonObject, isVerify, objects);
    }
}
