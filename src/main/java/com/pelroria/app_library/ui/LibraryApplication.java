/*
 * Application entry point that publishes itself as a static instance and configures the
 * model-driven framework. Third-party SDK setup is gated on the stored protocol agreement.
 */
package com.pelroria.app_library.ui;

import androidx.multidex.MultiDexApplication;

import com.pelroria.app_library.utils.BasicUtils;
import com.pelroria.app_library.utils.ProtocolFactory;
import com.pelroria.app_library.utils.impl.IJavaScriptInterface;
import com.pelroria.commonlibrary.ModelDrivenConfigure;

public class LibraryApplication extends MultiDexApplication {

    public static LibraryApplication instance;//唯一单例模式


    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code running inside the init calls below can already
        // use getInstance().
        instance = this;
        ModelDrivenConfigure.getInstance().init(this);
        // If the protocol is not yet agreed, SDKs are not initialised here and must be started
        // elsewhere later.
        if (ProtocolFactory.getInstance().isAgreeProtocol()) {
            BasicUtils.initSdk();
        }
    }

    public static LibraryApplication getInstance() {
        return instance;
    }


    //注册页面自定义的Js Interface
    public IJavaScriptInterface getJavaScriptInterface() {
        // Returns null here, so no page-specific interface is supplied unless a subclass overrides
        // this.
        return null;
    }

}
