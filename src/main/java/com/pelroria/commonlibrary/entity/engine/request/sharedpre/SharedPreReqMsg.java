/*
 * Describes one SharedPreferences operation: the file name, the key, the operation type and the
 * access mode. initData resolves name and key through StringHelper, defaults a missing mode to
 * private, maps the mode to the matching Context constant in preferencesMode, and then passes the
 * resolved key to the base class.
 */
package com.pelroria.commonlibrary.entity.engine.request.sharedpre;

import android.content.Context;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.utillibrary.util.res.StringHelper;

public class SharedPreReqMsg extends BaseRequestMsg {
    /**
     *SharedPreferences的名称
     */
    private String name;
    /**
     *SharedPreferences操作的key
     */
    private String key;
    /**
     *SharedPreferences的操作类型
     */
    private OperationTypeMsg operationType;
    /**
     *SharedPreferences的访问模式
     */
    private SharedPreferencesMode mode;
    /**
     * The Context mode integer derived from mode. It keeps the int default of 0 until initData
     * sets it.
     */
    private int preferencesMode;

    public void initData(StringHelper stringHelper) {
        this.key = stringHelper.getStringText(key);
        this.name = stringHelper.getStringText(name);
        // A null mode becomes MODE_PRIVATE, so the chain below always has a value to match. Any
        // other enum constant leaves preferencesMode unchanged.
        if (mode == null) {
            mode = SharedPreferencesMode.MODE_PRIVATE;
        }
        if (mode == SharedPreferencesMode.MODE_PRIVATE) {
            preferencesMode = Context.MODE_PRIVATE;
        } else if ( mode == SharedPreferencesMode.MODE_APPEND) {
            preferencesMode = Context.MODE_APPEND;
        } else if (mode == SharedPreferencesMode.MODE_WORLD_READABLE) {
            preferencesMode = Context.MODE_WORLD_READABLE;
        } else if (mode == SharedPreferencesMode.MODE_WORLD_WRITEABLE) {
            preferencesMode = Context.MODE_WORLD_WRITEABLE;
        }
        // Runs last, so the base class receives the key after resolution.
        super.initData(stringHelper, key);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public OperationTypeMsg getOperationType() {
        return operationType;
    }

    public void setOperationType(OperationTypeMsg operationType) {
        this.operationType = operationType;
    }

    public SharedPreferencesMode getMode() {
        return mode;
    }

    public void setMode(SharedPreferencesMode mode) {
        this.mode = mode;
    }

    public int getPreferencesMode() {
        return preferencesMode;
    }

    /**
     * Sets the integer directly without touching mode. The next initData call overwrites it from
     * mode.
     */
    public void setPreferencesMode(int preferencesMode) {
        this.preferencesMode = preferencesMode;
    }
}
