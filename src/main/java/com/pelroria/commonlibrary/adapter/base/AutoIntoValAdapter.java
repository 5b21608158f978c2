/*
 * Fills list rows from item objects without hand-written binding code. The default path, convert,
 * asks the row's BaseViewHolder for every tag in its layout and lets ViewUtils inject the item
 * into each tagged view. A second path, injectObj2Id, maps JSON keys or getter-backed field names
 * to view ids through IdHelper and writes the values with BaseViewHolder.setValue. IdHelper and
 * ViewUtils are created lazily and kept for the adapter's lifetime.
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
import java.util.List;

/**
 * @类的描述: 自动化装配对应的数据
 */
public class AutoIntoValAdapter<T> extends CommonAdapter<T> {

    protected IdHelper mIdHelper = null;
    protected ViewUtils mViewUtils = null;

    public AutoIntoValAdapter() {
        super();
    }

    public AutoIntoValAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public AutoIntoValAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Injection errors are logged and swallowed, so a failing item still yields its row, left
     * partly or wholly unfilled. The elapsed milliseconds are logged for each row.
     */
    @Override
    public void convert(BaseViewHolder holder, int position, int itemViewType, T data) {
        try {
            Long startTime = System.currentTimeMillis();
            injectObj(holder, data);
            Long endTime = System.currentTimeMillis();
            LogUtils.d(TAG, "结束自动注入:" + endTime + "用时:" + (endTime - startTime));
        } catch (Exception e) {
            LogUtils.e(TAG, "convert函数调用报错了:" + e.getMessage());
        }
    }

    public void injectObj(BaseViewHolder holder, Object obj) {
        List<Object> viewTags = holder.getViewTags();
        if (EmptyUtils.isNotEmpty(viewTags)) {
            // Each tag is handled in its own try block, so one view that cannot be injected does
            // not stop the remaining tags.
            for (Object tag : viewTags) {
                if (tag != null) {
                    try {
                        View view = holder.getView(tag);
                        injectView(obj, tag.toString(), view);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "injectObj报错了:" + e.getMessage());
                    }
                }
            }
        }
    }

    public void injectObj2Id(BaseViewHolder holder, Object obj) {
        try {
            if (obj instanceof JSONObject) {
                parseJson(holder, (JSONObject) obj);
            } else {
                parseObj(holder, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射方式去生成
     */
    protected void parseObj(BaseViewHolder holder, Object obj) {
        // Only fields declared by the item's own class are visited, not inherited ones. For each
        // field, IdHelper gives the view id from the field name, and the value comes from the
        // getter named "get" plus CommonUtils.captureName of that name. A field with no such
        // getter or view is skipped silently by the empty catch.
        Class clazz = obj.getClass();
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            try {
                String name = field.getName();
                // IdHelper is built once from mContext on first use and reused for later rows.
                if (mIdHelper == null) {
                    mIdHelper = IdHelper.newInstance(mContext);
                }
                holder.setValue(mIdHelper.getViewId(name), clazz.getMethod("get" + CommonUtils.captureName(name)).invoke(obj));
            } catch (Exception e) {
            }
        }
    }

    protected void parseJson(BaseViewHolder holder, JSONObject obj) {
        for (String key : obj.keySet()) {
            try {
                if (mIdHelper == null) {
                    mIdHelper = IdHelper.newInstance(mContext);
                }
                holder.setValue(mIdHelper.getViewId(key), obj.get(key));
            } catch (Exception e) {
                LogUtils.e(TAG, "注入失败:" + e.getMessage());
            }
        }
    }

    protected void injectView(Object obj, String tag, View view) {
        if (mViewUtils == null) {
            mViewUtils = ViewUtils.newInstance();
        }
        mViewUtils.injectView(obj, tag.toString(), view);
    }

}
