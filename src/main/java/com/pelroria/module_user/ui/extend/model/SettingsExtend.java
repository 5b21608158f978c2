/*
 * Handles taps on the settings screen before the base event handling runs. The praise row opens
 * the app detail page through ScoreUtils, and the update row starts an update check. When the
 * right button of a common dialog is clicked, the user is logged out and the screen closes.
 * checkAppUpdateUtils is created in initData and is used by both the update tap and the permission
 * callback, so initData must run before either one.
 */
package com.pelroria.module_user.ui.extend.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.utils.CheckAppUpdateUtils;
import com.pelroria.app_library.utils.ScoreUtils;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.DialogButtonMessage;
import com.pelroria.commonlibrary.ui.dialog.impl.ICommonDialogBuilder;
import com.pelroria.module_user.R;

public class SettingsExtend extends BaseModelExtend {
    private CheckAppUpdateUtils checkAppUpdateUtils;


    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // One instance is bound to the hosting activity and shared by the update-row tap and the
        // permission results.
        checkAppUpdateUtils = CheckAppUpdateUtils.newInstance(getActivity());
    }


    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject eventParam, boolean isVerify, Object... params) {
        int id = view.getId();
        if (R.id.hign_praise_layout == id){
            ScoreUtils.launchAppDetail(mContext);
        }else if (R.id.check_update_layout == id){
            checkAppUpdateUtils.checkUpdate(true);
        }
        // The custom action runs first, and the base class's result is returned unchanged, so the
        // base class still decides whether the event goes on.
        return super.onBeforeEvent(view, eventMessage, eventParam, isVerify, params);
    }

    @Override
    public void onAfterClickDialogButton(EventMessage eventMessage, DialogButtonMessage dialogButtonMessage, View view, ICommonDialogBuilder dialogBuilder) {
        super.onAfterClickDialogButton(eventMessage, dialogButtonMessage, view, dialogBuilder);
        int id = view.getId();
        // Only the button id is checked, not which dialog was open, so the right button of any
        // common dialog on this screen logs out.
        if (R.id.id_common_dialog_right_button_view == id) {
            UserInfoManager.getInstance().exitLogin();
            // The screen closes right after exitLogin, so nothing on it runs afterward with the
            // old user.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission answers to the update helper so it can act on the outcome of
        // permissions it requested.
        checkAppUpdateUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
