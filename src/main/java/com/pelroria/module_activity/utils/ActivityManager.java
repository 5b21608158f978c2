/*
 * Handles a click on an activity. Once the login check passes, it opens a web page screen for
 * web-page activities and records a click event tagged with where the click came from.
 */
package com.pelroria.module_activity.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.module_activity.R;
import com.pelroria.module_activity.constants.ActivityTypeConstants;
import com.pelroria.module_activity.entity.ActivityInfo;
import com.pelroria.umenglibrary.utils.UMengHelper;

public class ActivityManager {
    public static void gotoActivityInfo(final Context context, final ActivityInfo activityInfo, String type) {
        int cat_type = activityInfo.getType();
        String jsonMsg = activityInfo.getContent();

        // A user who is not logged in stops here, so there is no navigation and no click event.
        if(!UserInfoManager.getInstance().checkLoginGoto(context)){
            return;
        }

        if (ActivityTypeConstants.ORDINARY_ACTIVITY == cat_type) {
            // 普通活动不跳转
        } else if (ActivityTypeConstants.WEB_PAGE_ACTIVITY == cat_type) {
            // The content string must parse as a JSON object; its entries become intent extras,
            // and FILENAMEMODEL names the web view layout resource.
            ActivityUtils.init(context, ModelActivity.class)
                    .putIntent(JSON.parseObject(jsonMsg))
                    .putIntent("FILENAMEMODEL", R.raw.custom_webview)
                    .start();
        }

        // Recorded for every type that reaches this point, including ordinary and exam types that
        // do not navigate.
        UMengHelper.onMobClickAgentEvent("ACTIVITY_CLICK_EVENT", context, type);
    }

}
