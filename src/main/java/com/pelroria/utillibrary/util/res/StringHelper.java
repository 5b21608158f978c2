package com.pelroria.utillibrary.util.res;

import android.content.Context;

/**
 * 字符串资源. 按名字查时, 没有这个名字的 string 资源就把传入的文字原样返回
 * (配置里既可以写资源名, 也可以直接写文字).
 */
public class StringHelper {
    private final Context mContext;
    private final IdHelper mIdHelper;

    private StringHelper(Context context) {
        this.mContext = context;
        this.mIdHelper = IdHelper.newInstance(context);
    }

    public static StringHelper newInstance(Context context) {
        return new StringHelper(context);
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * 名为 name 的 string 资源的文字, 没有这个资源时为 name 本身(null 得到 null)
     */
    public String getString(String name) {
        Integer id = mIdHelper.getIdByName(name, IdHelper.ResType.string);
        return id == null ? name : mContext.getString(id);
    }

    /**
     * 同 getString(String): 资源名得到资源文字, 其它文字(含 null)原样返回
     */
    public String getStringText(String text) {
        return getString(text);
    }

    /**
     * 名为 name 的 string-array 资源, 没有时为 null
     */
    public String[] getStringArray(String name) {
        Integer id = mIdHelper.getIdByName(name, IdHelper.ResType.array);
        return id == null ? null : mContext.getResources().getStringArray(id);
    }
}
