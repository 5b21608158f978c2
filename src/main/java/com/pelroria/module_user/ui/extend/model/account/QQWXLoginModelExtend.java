/*
 * Adds closing of the QQ/WeChat login screen after the "use phone login" button's event completes;
 * every other event and the before-event check go straight to the shared account base unchanged.
 */
package com.pelroria.module_user.ui.extend.model.account;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.module_user.R;

public class QQWXLoginModelExtend extends BaseAccountModelExtend {

    @Override
    public boolean onBeforeEvent(View v, EventMessage eventMessage, JSONObject jsonObject, boolean isVerify, Object... objects) {
        return super.onBeforeEvent(v, eventMessage, jsonObject, isVerify, objects);
    }

    @Override
    public void onAfterEvent(View v, EventMessage eventMessage, Object... objects) {
        super.onAfterEvent(v, eventMessage, objects);
        if (v.getId() == R.id.use_phone_login_view) {
            finish();
        }
    }
}
