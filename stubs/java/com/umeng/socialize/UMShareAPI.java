package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share's UMShareAPI, which cannot be used here (nor the QQ / WeChat apps it
 * signs in through). Only what the project calls: getPlatformInfo answers at once, on the main
 * thread, through the caller's listener with a profile it makes for the platform asked: onStart,
 * then onComplete with uid/openid/unionid (stable for a given platform and configured app id, or
 * the app's package when none is set), a fresh access token, its expiry, name, gender and avatar url.
 */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, makeProfile(platform));
            }
        });
    }

    /**
     * The real SDK finishes a sign-in from the platform app's result; this stand-in has already
     * answered in getPlatformInfo, so there is nothing left to deliver.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> makeProfile(SHARE_MEDIA platform) {
        boolean qq = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE;
        String appId = qq ? PlatformConfig.qqAppId : PlatformConfig.wxAppId;
        String seed = platform.name() + "|" + (appId != null ? appId : context.getPackageName());
        String openid = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
        String unionid = UUID.nameUUIDFromBytes((seed + "|union").getBytes()).toString().replace("-", "");
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", qq ? openid : unionid);
        profile.put("openid", openid);
        profile.put("unionid", unionid);
        profile.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        profile.put("expiration", String.valueOf(System.currentTimeMillis() + 90L * 24 * 60 * 60 * 1000));
        profile.put("name", (qq ? "QQ用户" : "微信用户") + openid.substring(0, 6));
        profile.put("gender", "男");
        profile.put("iconurl", "");
        return profile;
    }
}
