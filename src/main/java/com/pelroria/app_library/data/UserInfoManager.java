/*
 * Keeps the logged-in user's info in memory and in shared preferences, serialized to bytes and
 * stored as a Base64 string under one key. Login, user updates and exam-type changes write through
 * saveUserInfo and then broadcast an action so other components can react. Logout clears both
 * copies and also broadcasts. Reads load lazily from preferences on first use, and a null user
 * means logged out, which the helper getters pass on as null. The single instance is created
 * lazily with double-checked locking.
 */
package com.pelroria.app_library.data;

import android.content.Context;
import android.util.Base64;

import com.pelroria.app_library.R;
import com.pelroria.app_library.constants.action.UserConstants;
import com.pelroria.app_library.entity.exam.ExamTypeUserInfo;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.app_library.utils.SerializableUtil;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;

public class UserInfoManager {

    /**
     * Key inside the USER_INFO_DATA_KEY preference file that holds the Base64 text of the
     * serialized user.
     */
    private final String USER_INFO_CACHE_KEY = "USER_INFO_CACHE_KEY";

    private static UserInfoManager userInfoManager;

    private LibraryApplication application;
    private ExaminationUserInfo userInfo;
    private SharedPreferencesUtil preferencesUtil;

    private UserInfoManager() {
        application = LibraryApplication.getInstance();
        preferencesUtil = SharedPreferencesUtil.newInstance(application, "USER_INFO_DATA_KEY");
    }

    public static UserInfoManager getInstance() {
        if (userInfoManager == null) {
            synchronized (UserInfoManager.class) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoManager();
                }
            }
        }
        return userInfoManager;
    }

    /**
     * Errors from saving are swallowed and skip the broadcast; a null user is ignored by
     * saveUserInfo, yet LOGIN_ACTION is still sent.
     */
    public void login(ExaminationUserInfo userInfo) {
        try {
            saveUserInfo(userInfo);
            BroadCastUtils.getInstance(application).sendBroadCast(UserConstants.LOGIN_ACTION);
        } catch (Exception err) {
        }
    }

    public void updateUserInfo(ExaminationUserInfo userInfo) {
        try {
            saveUserInfo(userInfo);
            BroadCastUtils.getInstance(application).sendBroadCast(UserConstants.UPDATE_USER_ACTION);
        } catch (Exception err) {
        }
    }

    /**
     * The in-memory copy changes only after the preference write returns, so a failed
     * serialization or write keeps the previous user.
     */
    private void saveUserInfo(ExaminationUserInfo userInfo) throws Exception {
        if (userInfo == null) return;
        byte[] objBs = SerializableUtil.serialize(userInfo);
        if (objBs == null) return;
        String cacheContent = new String(Base64.encode(objBs, Base64.DEFAULT));
        preferencesUtil.put(USER_INFO_CACHE_KEY, cacheContent);
        this.userInfo = userInfo;
    }

    public ExaminationUserInfo getUserInfo() {
        try {
            if (userInfo == null) {
                // An absent key yields the empty default, which leaves userInfo null and the user
                // counted as logged out.
                String cacheContent = (String) preferencesUtil.get(USER_INFO_CACHE_KEY, "");
                if (EmptyUtils.isNotEmpty(cacheContent)) {
                    // A decode or deserialization error is caught below and also leaves userInfo
                    // null, so the next call tries the preferences again.
                    userInfo = (ExaminationUserInfo) SerializableUtil.deserialize(Base64.decode(cacheContent.getBytes(), Base64.DEFAULT));
                }
            }
        } catch (Exception err) {

        }
        return userInfo;
    }

    public ExamTypeUserInfo getUserExamType() {
        ExaminationUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserExamType();
        }
        return null;
    }

    public String getMakeKnowId() {
        ExamTypeUserInfo userExamType = getUserExamType();
        if (userExamType != null) {
            return userExamType.getMakeKnowledgeId();
        }
        return null;
    }

    /**
     * The cached user object is changed in place before saving, so the new exam type shows in
     * memory even if saving fails; without a logged-in user nothing happens.
     */
    public void updateUserExamType(ExamTypeUserInfo userExamType) {
        ExaminationUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            try {
                userInfo.setUserExamType(userExamType);
                saveUserInfo(userInfo);
                BroadCastUtils.getInstance(application).sendBroadCast(UserConstants.UPDATE_EXAM_TYPE_ACTION);
            } catch (Exception err) {

            }
        }
    }

    public String getUserToken() {
        ExaminationUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.getLoginToken();
        }
        return null;
    }

    public boolean isLogin() {
        if (getUserInfo() != null) {
            return true;
        }
        return false;
    }


    /**
     * When nobody is logged in, this opens ModelActivity with the use_phone_login raw resource and
     * returns false so the caller can stop.
     */
    public boolean checkLoginGoto(Context mContext) {
        boolean isLogin = isLogin();
        if (!isLogin) {
            ActivityUtils.init(mContext, ModelActivity.class)
                    .putIntent("FILENAMEMODEL", R.raw.use_phone_login)
                    .start();
        }
        return isLogin;
    }

    public void exitLogin() {
        userInfo = null;
        preferencesUtil.remove(USER_INFO_CACHE_KEY);
        BroadCastUtils.getInstance(application).sendBroadCast(UserConstants.EXIT_LOGIN_ACTION);
    }
}
