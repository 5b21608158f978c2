/*
 * Adds an analytics event when the login button is tapped on the bind-phone screen, then leaves
 * all other handling to the shared account base; unlike the phone-login screen, it adds no privacy
 * check of its own here.
 */
package com.pelroria.module_user.ui.extend.model.account;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.module_user.R;
import com.pelroria.umenglibrary.utils.UMengHelper;

public class BindPhoneLoginExtend extends BaseAccountModelExtend {

    @Override
    public boolean onBeforeEvent(View v, EventMessage eventMessage, JSONObject jsonObject, boolean isVerify, Object... objects) {
        int viewId = v.getId();
        if (R.id.login_view == viewId) {
            UMengHelper.onMobClickAgentEvent("BIND_PHONE_EVENT", getContext());
        }
        return super.onBeforeEvent(v, eventMessage, jsonObject, isVerify, objects);
    }
}
