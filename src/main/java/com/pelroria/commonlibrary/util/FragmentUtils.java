/*
 * Creates a Fragment from its class by reflection, fills an argument Bundle one value at a time,
 * and returns the fragment with that Bundle attached. init makes the instance and a new Bundle,
 * each putBundle call sends its value through put, which finds a matching Bundle put method by
 * reflection, and start is called last to attach the Bundle and cast the result. A static field
 * keeps the most recently built instance.
 */
package com.pelroria.commonlibrary.util;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.pelroria.utillibrary.util.Basic2ObjUtil;
import com.pelroria.utillibrary.util.LogUtils;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

public class FragmentUtils {

    private static final String TAG = FragmentUtils.class.getSimpleName();
    private Fragment mFragment;

    private Bundle mBundle;
    private Class<? extends Object> mBundleClass;


    private FragmentUtils() {

    }

    private FragmentUtils(Class clazz) {
        mBundle = null;
        // The Bundle is created before newInstance, so if the fragment class cannot be
        // instantiated the exception is only logged and putBundle still works on the Bundle.
        try {
            mBundle = new Bundle();
            mBundleClass = mBundle.getClass();
            mFragment = (Fragment) clazz.newInstance();
        } catch (Exception e) {
            LogUtils.e(TAG, "FragmentUtils:报错了:" + e.getMessage());
        }
    }

    private static FragmentUtils mFragmentUtils = null;

    /**
     * Every call replaces the static mFragmentUtils, so that field only ever refers to the latest
     * builder.
     */
    public static FragmentUtils init(Class clazz) {
        mFragmentUtils = new FragmentUtils(clazz);
        return mFragmentUtils;
    }

    public FragmentUtils putBundle(String key, Object obj) {
        put(mBundleClass, mBundle, key, obj);
        return this;
    }

    public FragmentUtils putBundle(Map<String, Object> data) {
        // A null map adds nothing; entries are put in the map's iteration order.
        if (data != null) {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                putBundle(key, data.get(key));
            }
        }
        return this;
    }

    /**
     * The cast to T is unchecked, so a wrong T only fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends Fragment> T start() {
        mFragment.setArguments(mBundle);
        return (T) mFragment;
    }

    private void put(Class cls, Object obj, String key, Object val) {
        // If the first lookup or injection throws, including when a null val makes getClass()
        // throw, the fallback checks Serializable before Parcelable, so a value that is both goes
        // to putSerializable; if val is none of the three, basicCls keeps whatever the first
        // lookup returned, or null if that lookup threw.
        Class basicCls = null;
        try {
            basicCls = Basic2ObjUtil.getInstance().getBasicClass(val.getClass());
            injectMethod(cls, obj, key, val, basicCls);
        } catch (Exception e) {
            try {
                if (val instanceof Serializable) {
                    basicCls = Serializable.class;
                } else if (val instanceof Parcelable) {
                    basicCls = Parcelable.class;
                } else if (val instanceof Parcelable[]) {
                    basicCls = Parcelable[].class;
                }
                injectMethod(cls, obj, key, val, basicCls);
            } catch (Exception e2) {
                LogUtils.e(TAG, "注入数据失败:" + e2.getMessage());
            }
        }
    }

    /**
     * The put method whose value parameter is basicCls is used when there is one; otherwise every
     * public method whose name starts with put is tried.
     */
    private void injectMethod(Class cls, Object obj, String key, Object val, Class<? extends Object> basicCls) throws Exception {
        // getMethods returns public methods including inherited ones, so put methods declared on
        // Bundle's superclass are candidates too.
        Method[] methods = cls.getMethods();
        // A null basicCls throws here before any put is tried, and put then logs the failure.
        LogUtils.i(TAG, "转换之后的Cls:" + basicCls.getName());
        for (Method m : methods) {
            // An Integer also fits putLong, putFloat and putDouble: take the exact one
            if (m.getName().indexOf("put") == 0 && m.getParameterTypes().length == 2 && m.getParameterTypes()[1] == basicCls) {
                m.invoke(obj, key, val);
                return;
            }
        }
        // Every method named put* is invoked in turn without stopping at a success, so a value
        // that several methods accept is written several times under the same key; methods with
        // another parameter count throw and are only logged.
        for (Method m : methods) {
            if (m.getName().indexOf("put") == 0) {
                try {
                    m.invoke(obj, key, val);
                    LogUtils.i(TAG, "注入数据成功:" + basicCls.getName() + "-->" + val);
                } catch (Exception e) {
                    LogUtils.e(TAG, m.getName() + "方法注入数据失败:" + basicCls.getName() + "-->" + val);
                }
            }
        }
    }
}
