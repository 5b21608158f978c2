/*
 * Moves values between data and views: values read from a JSONObject, Map, Intent or object fields
 * are pushed into views found by tag, and view contents can be read back by tag. setValue and
 * getViewVal handle the built-in widget types and IBaseViewControl, then let the IOverallConfig
 * from CommonConfig act on the same view. getViewTags collects the tags of a whole view tree.
 */
package com.pelroria.commonlibrary.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.inter.IOverallConfig;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewUtils {

    private static final String TAG = ViewUtils.class.getCanonicalName();
    private CommonConfig mCommonConfig = null;
    private IOverallConfig mOverallConfig = null;


    private ViewUtils() {
        // mOverallConfig may be null; every use checks for that before calling it.
        mCommonConfig = CommonConfig.getInstance();
        mOverallConfig = mCommonConfig.getOverallExtend();
    }

    public static ViewUtils newInstance() {
        return new ViewUtils();
    }

    /**
     * 注入值到View
     */
    public void injectView(Object jsonData, String key, View view) {
        Object val = ValueUtils.getObjValue(jsonData, key);
        setValue(view, val);
    }

    /**
     * 注入值到View
     */
    public void injectView(JSONObject jsonData, String key, View view) {
        Object val = ValueUtils.getObjValue(jsonData, key);
        setValue(view, val);
    }

    /**
     * 将data通过Tag全部注入到JSView中
     */
    public void injectViewByTag(Object bindItem, View rootView) {
        // For a JSONObject each key is a view tag; otherwise each field declared on the object's
        // own class, private ones included through setAccessible, is matched by field name. A tag
        // with no view gives null, which setValue ignores, while an exception aborts the remaining
        // entries because the try wraps the whole loop.
        try {
            if (bindItem instanceof JSONObject) {
                JSONObject data = (JSONObject) bindItem;
                Iterator<String> iterator = data.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = data.get(key);
                    setValue(rootView.findViewWithTag(key), value);
                }
            } else {
                Field[] declaredFields = bindItem.getClass().getDeclaredFields();
                for (Field field : declaredFields) {
                    field.setAccessible(true);
                    Object value = field.get(bindItem);
                    setValue(rootView.findViewWithTag(field.getName()), value);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "injectViewByTag失败啦:" + e.getMessage());
        }
    }


    /**
     * 获得View的值
     */
    public Object getViewVal(ViewGroup rootView, String tag) {
        View view = rootView.findViewWithTag(tag);
        if (EmptyUtils.isEmpty(view)) return null;
        Object val = null;
        // IBaseViewControl is checked first, so a custom control that is also a TextView reports
        // its own value. A non-null result from the overall config replaces the built-in one for
        // any view type.
        if (view instanceof IBaseViewControl) {
            IBaseViewControl iBaseView = (IBaseViewControl) view;
            val = iBaseView.getValue();
        } else if (view instanceof TextView) {
            val = ((TextView) view).getText().toString();
        } else if (view instanceof WebView) {
            val = ((WebView) view).getUrl();
        }
        if (mOverallConfig != null) {
            Object viewVal = mOverallConfig.getViewVal(view);
            if (viewVal != null) val = viewVal;
        }
        return val;
    }

    public void setValue(View view, Object val) {
        // A null view or value does nothing, and the overall config is not called either.
        if (view != null && val != null) {
            try {
                // ImageView is checked before the others and only takes a Drawable, so other
                // values leave it unchanged; a TextView that is also an IBaseViewControl gets
                // setText here, the reverse of the order in getViewVal.
                if (view instanceof ImageView) {
                    if (val instanceof Drawable) {
                        ((ImageView) view).setImageDrawable((Drawable) val);
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(val.toString());
                } else if (view instanceof IBaseViewControl) {
                    IBaseViewControl baseView = (IBaseViewControl) view;
                    baseView.setValue(val);
                } else if (view instanceof WebView) {
                    ((WebView) view).loadUrl(val.toString());
                }
                // The overall config runs after the built-in handling for every non-null pair, so
                // it can refine or override what was set.
                if (mOverallConfig != null) {
                    mOverallConfig.setViewValue(view, val);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得某个父布局的中所有View的Tag
     *
     * @param viewGroup 父布局
     * @return 所有View的Tag
     */
    public static List<Object> getViewTags(ViewGroup viewGroup) {
        // Tags are collected depth-first, a parent's tag before its children's; IBaseViewControl
        // groups are treated as leaves, so tags inside them are not collected, and an exception
        // for one child is logged while the rest continue.
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            try {
                View view = viewGroup.getChildAt(i);
                Object tag = view.getTag();
                if (tag != null) result.add(tag);
                //如果包含孩子,而且还是viewgroup,就继续递归
                if (view instanceof ViewGroup && !(view instanceof IBaseViewControl)) {
                    List<Object> childTags = getViewTags(((ViewGroup) view));
                    if (EmptyUtils.isNotEmpty(childTags)) {
                        result.addAll(childTags);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "getViewTags失败:" + e.getMessage());
            }
        }
        return result;
    }
}
