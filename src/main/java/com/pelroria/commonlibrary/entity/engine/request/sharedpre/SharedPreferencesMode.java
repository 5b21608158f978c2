package com.pelroria.commonlibrary.entity.engine.request.sharedpre;

/**
 * SharedPreferences access modes, mapped to the Context constants in SharedPreReqMsg.initData.
 */
public enum SharedPreferencesMode {
    MODE_PRIVATE, MODE_APPEND, MODE_WORLD_READABLE, MODE_WORLD_WRITEABLE
}
