/*
 * Applies the same tag-driven injection to an expandable list: group and child rows both go
 * through parse, which looks up each tagged view in the row and lets ViewUtils fill it from the
 * group or child object. parseObj and parseJson write values by view id instead. They remember, in
 * a caller-supplied map, which view id came from which property, so later objects skip the
 * name-to-id lookups.
 */
package com.pelroria.commonlibrary.adapter.base;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.util.CommonUtils;
import com.pelroria.commonlibrary.util.ViewUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class AutoIntoValExpandAdapter<T> extends CommonExpandAdapter<T> {

    /**
     * The log tag is the runtime subclass's simple name, so log entries show the concrete adapter.
     */
    private String TAG = getClass().getSimpleName();

    protected IdHelper mIdHelper = null;
    protected ViewUtils mViewUtils = null;

    public AutoIntoValExpandAdapter() {
        super();
    }

    public AutoIntoValExpandAdapter(Context context, List<T> groups, String childField) {
        super(context, groups, childField);
    }

    public AutoIntoValExpandAdapter(Context context, List<T> groups, String childField, int groupLayoutId, int childLayoutId) {
        super(context, groups, childField, groupLayoutId, childLayoutId);
    }

    @Override
    public void convertGroupView(BaseViewHolder holder, int groupPosition, int groupType, boolean isExpanded, T group) {
        parse(holder, group);
    }

    @Override
    public void convertChildView(BaseViewHolder holder, int groupPosition, int childPosition, int childType, boolean isLastChild, Object child) {
        parse(holder, child);
    }

    /**
     * Unlike AutoIntoValAdapter, failures here are printed as stack traces rather than logged. The
     * outer try also covers getViewTags, so an error there leaves the whole row unfilled.
     */
    private void parse(BaseViewHolder holder, Object obj) {
        try {
            List<Object> viewTags = holder.getViewTags();
            if (EmptyUtils.isNotEmpty(viewTags)) {
                for (Object tag : viewTags) {
                    if (tag != null) {
                        try {
                            View view = holder.getView(tag);
                            injectView(obj, tag.toString(), view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseObj(BaseViewHolder holder, Object obj, Map<Integer, Object> autoVal) {
        Class clazz = obj.getClass();
        // The map acts as a cache shared across calls: once it holds any entry, only the cached
        // view ids are filled, by calling getters built from the stored field names. Example: if
        // the first object filled ids for name and age, later objects only have getName and getAge
        // invoked.
        if (!autoVal.isEmpty()) {
            for (Integer viewId : autoVal.keySet()) {
                try {
                    Method method = clazz.getMethod("get" + CommonUtils.captureName(autoVal.get(viewId).toString()));
                    holder.setValue(viewId, method.invoke(obj));
                } catch (Exception e) {
                    LogUtils.e(TAG, "注入失败:" + e.getMessage());
                }
            }
        } else {
            // With an empty map, every declared field is tried. A field is cached only after its
            // id lookup, getter call and setValue all succeed, so fields that failed are never
            // retried once the map is non-empty. If none succeed, the map stays empty and the next
            // call walks the fields again.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    String name = field.getName();
                    if (mIdHelper == null) {
                        mIdHelper = IdHelper.newInstance(mContext);
                    }
                    int viewId = mIdHelper.getViewId(name);
                    Method method = clazz.getMethod("get" + CommonUtils.captureName(name));
                    holder.setValue(viewId, method.invoke(obj));
                    autoVal.put(viewId, name);
                } catch (Exception e) {
                    LogUtils.e(TAG, "注入失败:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Same caching as parseObj, keyed by JSON key. Once the map is filled, only the cached keys
     * are injected, so keys that first appear in later objects are not shown. A cached key missing
     * from obj passes null to setValue.
     */
    private void parseJson(BaseViewHolder holder, JSONObject obj, Map<Integer, Object> autoVal) {
        if (!autoVal.isEmpty()) {
            for (Integer key : autoVal.keySet()) {
                try {
                    holder.setValue(key, obj.get(autoVal.get(key)));
                } catch (Exception e) {
                    LogUtils.e(TAG, "注入失败:" + e.getMessage());
                }
            }
        } else {
            for (String key : obj.keySet()) {
                try {
                    if (mIdHelper == null) {
                        mIdHelper = IdHelper.newInstance(mContext);
                    }
                    int viewId = mIdHelper.getViewId(key);
                    holder.setValue(viewId, obj.get(key));
                    // The key is cached only after setValue succeeds, so a key that failed on the
                    // first object is left out of all later rows.
                    autoVal.put(viewId, key);
                } catch (Exception e) {
                    LogUtils.e(TAG, "注入失败:" + e.getMessage());
                }
            }
        }
    }


    /**
     * ViewUtils is created once per adapter on the first injection and is shared by group and
     * child rows.
     */
    protected void injectView(Object obj, String tag, View view) {
        if (mViewUtils == null) {
            mViewUtils = ViewUtils.newInstance();
        }
        mViewUtils.injectView(obj, tag.toString(), view);
    }

    @Override
    public List<T> getDatas() {
        return null;
    }


}
