/*
 * Looks up layout ids by name through an IdHelper made once per instance with the given context.
 */
package com.pelroria.utillibrary.util.res;

import android.content.Context;

/**
 * 按名字查布局 id, 没有时为 null.
 */
public class LayoutHelper {
    private final IdHelper mIdHelper;

    private LayoutHelper(Context context) {
        this.mIdHelper = IdHelper.newInstance(context);
    }

    public static LayoutHelper newInstance(Context context) {
        return new LayoutHelper(context);
    }

    public Integer getLayoutId(String name) {
        // Null for a null, empty, digit-only or unknown name.
        return mIdHelper.getIdByName(name, IdHelper.ResType.layout);
    }
}
