/*
 * Returns the Application stored in ModelDrivenConfigure; when none has been set, it logs an error
 * naming the required init call and still returns null.
 */
package com.pelroria.commonlibrary.util;

import android.app.Application;

import com.pelroria.commonlibrary.ModelDrivenConfigure;
import com.pelroria.utillibrary.util.LogUtils;

/**
 * <pre>
 * ApplicationUtil.getApplication();{@link Application}
 * </pre>
 */
public class ApplicationUtil {

    public static Application getApplication(){
        Application application = ModelDrivenConfigure.getInstance().getApplication();
        if(application == null) {
            LogUtils.e("ApplicationUtil", "请先初始化Application，实现方法<<ModelDrivenConfigure.getInstance().init(application);>>");
        }
        return application;
    }

}
