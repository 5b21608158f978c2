/*
 * Routes UMeng statistics calls through one switch. Each tracking method checks UmengFactory's
 * isOpenUMengStatistics flag before calling MobclickAgent, and catches and discards any exception,
 * so callers see no failure. init copies the QQ and WeChat keys held by UmengFactory into
 * PlatformConfig. UmengFactory.init invokes it once those keys are loaded.
 */
package com.pelroria.umenglibrary.utils;

import android.content.Context;

import com.pelroria.umenglibrary.entity.UmengConfigInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.Map;

/**
 * UMeng帮助类
 */

public class UMengHelper {

    /**
     * Manual page mode means MobclickAgent records pages only through the onPageStart and
     * onPageEnd calls in the resume and pause methods below. The mode is set only if statistics
     * are on at the moment init runs.
     */
    public static void init(Context context) {
        if (UmengFactory.getInstance().isOpenUMengStatistics) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        }
        // Relies on UmengFactory.init having created and filled this object before calling here.
        // Only pairs that passed the emptiness checks there were stored.
        UmengConfigInfo umengConfigInfo = UmengFactory.getInstance().getUmengConfigInfo();
        PlatformConfig.setQQZone(umengConfigInfo.getQqAppId(), umengConfigInfo.getQqAppKey());
        PlatformConfig.setWeixin(umengConfigInfo.getWxAppId(), umengConfigInfo.getWxAppSecret());
    }

    /**
     * Call from a page's resume and pair it with onMobClickAgentPause using the same tag, since
     * the tag names the page whose start and end are matched.
     */
    public static void onMobClickAgentResume(String tag, Context context) {
        try {
            if (UmengFactory.getInstance().isOpenUMengStatistics) {
                MobclickAgent.onPageStart(tag);
                MobclickAgent.onResume(context);
            }

        } catch (Exception e) {

        }
    }

    public static void onMobClickAgentPause(String tag, Context context) {
        try {
            if (UmengFactory.getInstance().isOpenUMengStatistics) {
                MobclickAgent.onPageEnd(tag);
                MobclickAgent.onPause(context);
            }

        } catch (Exception e) {

        }
    }

    public static void onMobClickAgentEvent(String event, Context context) {
        try {
            if (UmengFactory.getInstance().isOpenUMengStatistics) {
                MobclickAgent.onEvent(context, event);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Overload that attaches key/value attributes to the event. The overload below attaches a
     * single string value instead.
     */
    public static void onMobClickAgentEvent(String event, Context context, Map<String, String> params) {
        try {
            if (UmengFactory.getInstance().isOpenUMengStatistics) {
                MobclickAgent.onEvent(context, event, params);
            }

        } catch (Exception e) {

        }
    }

    public static void onMobClickAgentEvent(String event, Context context, String value) {
        try {
            if (UmengFactory.getInstance().isOpenUMengStatistics) {
                MobclickAgent.onEvent(context, event, value);
            }

        } catch (Exception e) {

        }
    }
}
