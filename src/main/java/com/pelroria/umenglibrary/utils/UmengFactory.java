/*
 * Holds the process-wide UMeng setup. init reads an asset properties file named by the app's
 * manifest meta-data and initialises UMConfigure with its app key and the manifest channel. It
 * then stores the QQ and WeChat keys in a UmengConfigInfo and hands over to UMengHelper.init. The
 * config, channel, application and listener stay on the single instance for later reads, and
 * UMengHelper checks its isOpenUMengStatistics flag before each tracking call.
 */
package com.pelroria.umenglibrary.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.Tencent;
import com.pelroria.umenglibrary.R;
import com.pelroria.umenglibrary.entity.UmengConfigInfo;
import com.pelroria.umenglibrary.impl.AbstractUmengListener;
import com.pelroria.umenglibrary.inter.IUmengListener;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStreamReader;
import java.util.Properties;

public class UmengFactory {

    private static final String TAG = UmengFactory.class.getName();
    /**
     * 上下文
     */
    private Application application;
    /**
     * 是否开启友盟统计
     */
    public boolean isOpenUMengStatistics = true;

    private static UmengFactory instance;
    /**
     * 友盟分享属性配置文件实体对象
     */
    private UmengConfigInfo umengConfigInfo;
    /**
     * 友盟分享登录回调监听器
     */
    private IUmengListener umengListener;
    /**
     * 友盟渠道编号
     */
    private String umengChannel;

    private UmengFactory() {
    }

    /**
     * Creates the shared instance on first call; each later call returns that same object.
     */
    public static UmengFactory getInstance() {
        if (instance == null) {
            synchronized (UmengFactory.class) {
                instance = new UmengFactory();
            }
        }
        return instance;
    }

    /**
     * 对友盟相关参数进行初始化
     *
     * @param application    Application
     */
    public void init(Application application) {
        init(application, null);
    }

    public void init(Application application, AbstractUmengListener umengListener) {
        this.application = application;
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled in; without it the bundle
            // is null and nothing below runs.
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                // The meta-data key is itself a string resource, and its value is the path of a
                // properties file opened from the app's assets.
                String configFilePath = metaData.getString(application.getString(R.string.UMENG_CONFIG_FILE_PATH));
                if (TextUtils.isEmpty(configFilePath)) {
                    Log.e(TAG, "请配置友盟配置信息文件地址!");
                    return;
                }
                // The stream is closed in the finally block even if loading fails. A missing asset
                // throws here and lands in the outer catch, leaving the config and channel unset.
                InputStreamReader inputStreamReader = new InputStreamReader(application.getResources().getAssets().open(configFilePath));
                Properties properties = new Properties();
                try {
                    properties.load(inputStreamReader);
                } finally {
                    inputStreamReader.close();
                }
                // Created before UMConfigure.init below. The channel comes from the CHANNEL
                // meta-data and may be null. A missing umengAppKey property makes the toString
                // call throw, which skips the QQ and WeChat steps and UMengHelper.init.
                umengConfigInfo = new UmengConfigInfo();

                // 友盟渠道
                umengChannel = metaData.getString("CHANNEL");

                // 友盟统计
                UMConfigure.init(application, properties.get("umengAppKey").toString(), umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");

                String qqAppId = properties.getProperty("qqAppId");
                String qqAppKey = properties.getProperty("qqAppKey");
                // Keys are stored only as a pair. For example, a qqAppId with an empty qqAppKey
                // stores neither.
                if (!TextUtils.isEmpty(qqAppId) && !TextUtils.isEmpty(qqAppKey)) {
                    umengConfigInfo.setQqAppId(qqAppId);
                    umengConfigInfo.setQqAppKey(qqAppKey);
                }
                // 告知腾讯SDK已获得权限
                Tencent.setIsPermissionGranted(true);

                String wxAppId = properties.getProperty("wxAppId");
                String wxAppSecret = properties.getProperty("wxAppSecret");
                if (!TextUtils.isEmpty(wxAppId) && !TextUtils.isEmpty(wxAppSecret)) {
                    umengConfigInfo.setWxAppId(wxAppId);
                    umengConfigInfo.setWxAppSecret(wxAppSecret);
                }
                // Must come after the setters above, because UMengHelper.init reads these keys
                // back from this object into PlatformConfig.
                UMengHelper.init(application);
            }
        } catch (Exception ex) {
            // Failures are logged and not rethrown, so init never throws to its caller.
            Log.e(TAG, "init报错了:" + ex.getMessage());
        }
        // Runs after success, after a caught exception, or when there is no meta-data. It does not
        // run after the empty-path return above, which leaves the listener unset.
        this.umengListener = umengListener;
    }

    /* GETTE&SETTER */
    public boolean isOpenUMengStatistics() {
        return isOpenUMengStatistics;
    }

    /**
     * Affects only calls made afterwards; the page collection mode set during init is not undone.
     */
    public void setOpenUMengStatistics(boolean openUMengStatistics) {
        isOpenUMengStatistics = openUMengStatistics;
    }

    /**
     * Null until init gets past loading the properties file.
     */
    public UmengConfigInfo getUmengConfigInfo() {
        return umengConfigInfo;
    }

    public IUmengListener getUmengListener() {
        return umengListener;
    }

    /**
     * Null before init, or when the CHANNEL meta-data is absent.
     */
    public String getUmengChannel() {
        return umengChannel;
    }

    public Application getApplication() {
        return application;
    }

}
