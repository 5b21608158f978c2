/*
 * Resolves a resource name and type to an id in the app's own package, turning the 0 that
 * getIdentifier returns for a miss into null.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;
import android.text.TextUtils;

/**
 * 按名字查应用的资源 id (Resources.getIdentifier, 应用包名下). 没有这个名字的资源时为 null.
 */
public class IdHelper {
    private final Context mContext;

    /**
     * 资源类型, 名字即 getIdentifier 的 defType
     */
    public enum ResType {
        /**
         * Constants are lower-case because type.name() is passed directly as the type string.
         */
        id, raw, color, mipmap, drawable, layout, string, array
    }

    private IdHelper(Context context) {
        this.mContext = context;
    }

    public static IdHelper newInstance(Context context) {
        return new IdHelper(context);
    }

    public Integer getIdByName(String name, ResType type) {
        // getIdentifier 把全是数字的名字当作 id 本身; 资源名不会以数字开头
        if (name == null || name.length() == 0 || type == null || TextUtils.isDigitsOnly(name)) {
            return null;
        }
        int id = mContext.getResources().getIdentifier(name, type.name(), mContext.getPackageName());
        // 0 is never a valid resource id, so it marks a name not found.
        return id == 0 ? null : id;
    }

    /**
     * View 的 id (R.id.name)
     */
    public Integer getViewId(String name) {
        return getIdByName(name, ResType.id);
    }
}
