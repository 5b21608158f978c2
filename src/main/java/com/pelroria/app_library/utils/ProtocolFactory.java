/*
 * Records whether the user accepted the protocol for the running app version. The constructor
 * compares the version code stored under PROTOCOLKEY with the current one and caches the answer.
 * After an upgrade the codes differ, so isAgreeProtocol stays false until agreeProtocol stores the
 * new code.
 */
package com.pelroria.app_library.utils;

import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;
import com.pelroria.utillibrary.util.sys.AppUtils;

public class ProtocolFactory {

    private SharedPreferencesUtil preferencesUtil;
    private static final String PROTOCOLKEY = "PROTOCOLKEY";
    private static ProtocolFactory instance;
    private boolean isAgreeProtocol;

    public static ProtocolFactory getInstance(){
        if(instance == null){
            synchronized (ProtocolFactory.class){
                if(instance == null){
                    instance = new ProtocolFactory();
                }
            }
        }
        return instance;
    }

    private ProtocolFactory(){
        int versionCode = AppUtils.getAppVersionCode(LibraryApplication.getInstance());
        preferencesUtil = SharedPreferencesUtil.newInstance(LibraryApplication.getInstance());
        // The default is 0 when nothing is saved. For example, a stored 12 with a running 13 gives
        // false.
        int agreedVersionCode = (int) preferencesUtil.get(PROTOCOLKEY, 0);
        isAgreeProtocol = (agreedVersionCode == versionCode);
    }


    public boolean isAgreeProtocol() {
        return isAgreeProtocol;
    }

    public void agreeProtocol() {
        // Stores the agreement and sets the cached flag, so a later start in this process asks nothing.
        preferencesUtil.put(PROTOCOLKEY, AppUtils.getAppVersionCode(LibraryApplication.getInstance()));
        // The cached flag is set directly, so there is no need to reread preferences.
        isAgreeProtocol = true;
    }
}
