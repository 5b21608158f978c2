package com.pelroria.app_library.config;

import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.impl.AbstractOverallConfig;
import com.pelroria.httplibrary.builder.OkHttpRequestBuilder;

import java.util.Collections;

/**
 * The app's global engine hooks (manifest meta-data "overall_extend"): every model request of a
 * logged-in user carries the user's login token as the header "loginToken", by which the server
 * knows the user.
 */
public class AppOverallConfig extends AbstractOverallConfig {

    @Override
    public void onBeforeRequest(NetWorkRequestMsg requestMsg, OkHttpRequestBuilder builder) {
        String token = UserInfoManager.getInstance().getUserToken();
        if (token != null) {
            builder.headers(Collections.<String, Object>singletonMap("loginToken", token));
        }
    }
}
