/*
 * Binds a target object such as an activity, fragment or view to its layout by reading annotations
 * on the fields and methods its own class declares. init captures the target and its declared
 * members once. The chained methods then fill view, tag and string fields, attach click listeners
 * that call annotated methods, call methods on views with preset or default-built arguments, and
 * copy intent extras. Lookups go through findViewById or findViewWithTag, so each method only
 * finds views present in the hierarchy when it runs. A failure on one member is logged and the
 * loop moves to the next.
 */
package com.pelroria.commonlibrary.inject;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelroria.commonlibrary.inject.annotation.GetString;
import com.pelroria.commonlibrary.inject.annotation.GetTag;
import com.pelroria.commonlibrary.inject.annotation.GetView;
import com.pelroria.commonlibrary.inject.annotation.InjectIntent;
import com.pelroria.commonlibrary.inject.annotation.InvokeMethod;
import com.pelroria.commonlibrary.inject.annotation.OnClick;
import com.pelroria.commonlibrary.inject.annotation.OnTagClick;
import com.pelroria.commonlibrary.ui.fragment.base.CommonFragment;
import com.pelroria.commonlibrary.ui.view.impl.base.CommonModelExtend;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.IntentUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Inject {
    private static final String TAG = Inject.class.getName();
    private Object obj;
    private Class<? extends Object> cls;
    /**
     * getDeclaredFields and getDeclaredMethods return only members of the target's own class, so
     * annotations on inherited members are never processed.
     */
    private Field[] fields;
    private Method[] methods;
    /**
     * Used only to resolve GetString resource ids.
     */
    private Application application;

    public static Inject init(Object obj) {
        return new Inject(obj);
    }

    private Inject(Object obj) {
        this.obj = obj;
        this.cls = obj.getClass();
        this.fields = cls.getDeclaredFields();
        this.methods = cls.getDeclaredMethods();
        this.application = ApplicationUtil.getApplication();
    }

    /**
     * Looks views up from the target itself. A field marked only GetString passes the filter, but
     * getView does nothing without GetView, so string fields are filled only by initString.
     */
    public Inject initView() {
        for (Field field : fields) {
            boolean isGetView = field.isAnnotationPresent(GetView.class);
            boolean isGetString = field.isAnnotationPresent(GetString.class);
            if (isGetView || isGetString) {
                getView(obj, field, isGetView);
            }
        }
        return this;
    }

    /**
     * Searches under the given root instead of the target, but the views found are still stored on
     * the target's fields.
     */
    public Inject initView(View view) {
        for (Field field : fields) {
            boolean isGetView = field.isAnnotationPresent(GetView.class);
            boolean isGetString = field.isAnnotationPresent(GetString.class);
            if (isGetView || isGetString) {
                getView(view, field, isGetView);
            }
        }
        return this;
    }

    public Inject initString() {
        for (Field field : fields) {
            boolean isGetString = field.isAnnotationPresent(GetString.class);
            if (isGetString) {
                getString(obj, field, isGetString);
            }
        }
        return this;
    }

    public Inject initTagView(View view) {
        for (Field field : fields) {
            boolean isGetTag = field.isAnnotationPresent(GetTag.class);
            if (isGetTag) {
                String tag = field.getAnnotation(GetTag.class).value();
                try {
                    field.setAccessible(true);
                    // findViewWithTag returns null when no view has the tag, and unlike getView
                    // this assigns that null to the field.
                    field.set(obj, view.findViewWithTag(tag));
                    LogUtils.d(TAG, field.getName() + "-->GetTag注入成功;");
                } catch (Exception e) {
                    LogUtils.e(TAG, field.getName() + "-->GetTag注入失败:" + e.getMessage());
                }
            }
        }
        return this;
    }

    /**
     * Ids are resolved against the target and the annotated method is called with no arguments, so
     * a method that takes parameters fails at click time and is only logged. The new listener
     * replaces any earlier one on that view.
     */
    public Inject initClick() {
        for (Method method : methods) {
            boolean isOnClick = method.isAnnotationPresent(OnClick.class);
            if (isOnClick) {
                onClick(obj, method, isOnClick);
            }
        }
        return this;
    }

    public Inject initTagClick(View view) {
        for (final Method method : methods) {
            boolean isOnTagClick = method.isAnnotationPresent(OnTagClick.class);
            if (isOnTagClick) {
                String tag = method.getAnnotation(OnTagClick.class).value();
                try {
                    View tagView = view.findViewWithTag(tag);
                    // A tag with no matching view is skipped without a log entry.
                    if (tagView != null) {
                        // Lets private handlers be called, as onClick does.
                        method.setAccessible(true);
                        tagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    method.invoke(obj);
                                } catch (Exception e) {
                                    LogUtils.e("onClick注入失败:" + method.getName());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, method.getName() + "-->GetTag注入失败:" + e.getMessage());
                }
            }
        }
        return this;
    }

    /**
     * An annotated field supplies the argument array from its current value; a null value falls
     * back to default-built arguments, and a value that is not an Object[] throws and is logged.
     * An annotated method is never called itself: only its annotation is read, and injectMethod
     * builds default arguments.
     */
    public Inject invokeMethod(View view) {
        for (Field field : fields) {
            try {
                boolean isInvokeMethod = field.isAnnotationPresent(InvokeMethod.class);
                if (isInvokeMethod) {
                    InvokeMethod annotation = field.getAnnotation(InvokeMethod.class);
                    field.setAccessible(true);
                    Object[] params = (Object[]) field.get(obj);
                    injectMethod(annotation, view, params);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, field.getName() + "-->invokeMethod注入失败:" + e.getMessage());
            }
        }
        for (Method method : methods) {
            try {
                boolean isInvokeMethod = method.isAnnotationPresent(InvokeMethod.class);
                if (isInvokeMethod) {
                    InvokeMethod annotation = method.getAnnotation(InvokeMethod.class);
                    injectMethod(annotation, view, null);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, method.getName() + "-->invokeMethod注入失败:" + e.getMessage());
            }
        }
        return this;
    }

    private void injectMethod(InvokeMethod invokeMethod, View view, Object[] args) throws Exception {
        String tag = invokeMethod.tag();
        View v;
        // A non-empty tag is searched under the passed view; otherwise the annotation's id is
        // resolved against the target.
        if (EmptyUtils.isNotEmpty(tag)) {
            v = view.findViewWithTag(tag);
        } else {
            v = getViewById(obj, invokeMethod.value());
        }
        if (v != null) {
            Class clz = v.getClass();
            Class[] types = invokeMethod.parameters();
            Method method = null;
            try {
                method = clz.getMethod(invokeMethod.method(), types);
            } catch (Exception e) {
                // 按参数类型找不到时,退回到按方法名匹配
                for (Method candidate : clz.getMethods()) {
                    // When several public methods share the name, the loop keeps the last one
                    // getMethods lists, whatever its parameters.
                    if (invokeMethod.method().equals(candidate.getName())) {
                        method = candidate;
                    }
                }
            }
            if (method != null) {
                if (args == null) {
                    if (types != null && types.length > 0) {
                        // Each parameter type is built with its no-arg constructor, so two types
                        // give two fresh instances. A primitive or interface type cannot be
                        // instantiated, and that exception reaches invokeMethod's log.
                        args = new Object[types.length];
                        for (int i = 0; i < types.length; i++) {
                            args[i] = types[i].newInstance();
                        }
                    } else {
                        args = null;
                    }
                }
                // A null args array calls the method with no arguments.
                method.invoke(v, args);
            } else {
                LogUtils.d(TAG, "invokeMethod注入失败:得不到方法");
            }
        } else {
            LogUtils.d(TAG, "invokeMethod注入失败:得不到View");
        }
    }

    /**
     * 为注解的方法绑定点击事件
     */
    private void onClick(final Object obj, final Method method, boolean isOnClick) {
        if (isOnClick) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            View v = getViewById(obj, onClick.value());
            if (v != null) {
                method.setAccessible(true);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            method.invoke(obj);
                        } catch (Exception e) {
                            LogUtils.e("onClick注入失败:" + method.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * 为变量注入string值
     */
    private void getString(Object obj, Field field, boolean isGetStr) {
        if (isGetStr) {
            int rid = field.getAnnotation(GetString.class).value();
            try {
                field.setAccessible(true);
                // getString throws for an unknown resource id; the catch logs it and the field
                // keeps its value.
                String value = application.getString(rid);
                field.set(obj, value);
                LogUtils.d(TAG, field.getName() + "-->GetString注入成功;value:" + value);
            } catch (Exception e) {
                LogUtils.e(TAG, field.getName() + "-->GetString注入失败:" + e.getMessage());
            }
        }
    }

    private void getView(Object obj, Field field, boolean isGetView) {
        if (isGetView) {
            int rid = field.getAnnotation(GetView.class).value();
            try {
                View v = null;
                if (obj instanceof Activity) {
                    v = ((Activity) obj).findViewById(rid);
                } else if (obj instanceof View) {
                    v = ((View) obj).findViewById(rid);
                } else if (obj instanceof CommonFragment) {
                    v = ((CommonFragment) obj).findViewById(rid);
                } else if (obj instanceof CommonModelExtend) {
                    v = ((CommonModelExtend) obj).findViewById(rid);
                } else {
                    // Any other target must expose a public findViewById(int); getMethod throws
                    // otherwise and the catch below logs it.
                    Method findMethod = obj.getClass().getMethod("findViewById", new Class[]{int.class});
                    v = (View) findMethod.invoke(obj, new Object[]{Integer.valueOf(rid)});
                }
                // A null view is not assigned, so the field keeps its previous value. The field is
                // set on the target, which is not obj when initView(View) passes a root view.
                if (v != null) {
                    field.setAccessible(true);
                    field.set(this.obj, v);
                    LogUtils.d(TAG, field.getName() + "-->GetView注入成功;");
                } else {
                    LogUtils.d(TAG, field.getName() + "-->GetView注入失败 值为null;");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, field.getName() + "-->GetView注入失败:" + e.getMessage());
            }
        }
    }

    /**
     * 根据注解中的ID,获取对应的View对象
     */
    private View getViewById(Object obj, int id) {
        // Mirrors the lookup in getView. Any failure, such as a target lacking findViewById, is
        // printed and becomes null, so callers skip the binding instead of failing.
        try {
            if (obj instanceof Activity) {
                return ((Activity) obj).findViewById(id);
            } else if (obj instanceof View) {
                return ((View) obj).findViewById(id);
            } else if (obj instanceof CommonFragment) {
                return ((CommonFragment) obj).findViewById(id);
            } else if (obj instanceof CommonModelExtend) {
                return ((CommonModelExtend) obj).findViewById(id);
            } else {
                Method findMethod = obj.getClass().getMethod("findViewById", new Class[]{int.class});
                return (View) findMethod.invoke(obj, new Object[]{Integer.valueOf(id)});
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void initIntentValue(Intent intent) {
        // Does nothing when the class declares no fields.
        if (EmptyUtils.isNotEmpty(fields)) {
            for (Field field : fields) {
                boolean isInjectIntent = field.isAnnotationPresent(InjectIntent.class);
                if (isInjectIntent) {
                    initIntentValue(intent, field, isInjectIntent);
                }
            }
        }
    }

    /**
     * 为变量注入Intent中的值
     */
    private void initIntentValue(Intent intent, Field field, boolean isInjectIntent) {
        if (isInjectIntent) {
            String key = field.getAnnotation(InjectIntent.class).value();
            try {
                // An empty or missing extra is not assigned, so the field keeps its current value;
                // an extra whose type does not fit the field makes set throw, which is logged.
                Object value = IntentUtils.get(intent, key);
                if (EmptyUtils.isNotEmpty(value)) {
                    field.setAccessible(true);
                    field.set(obj, value);
                    LogUtils.d(TAG, field.getName() + "-->initIntentValue注入成功;");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, field.getName() + "-->initIntentValue注入失败:" + e.getMessage());
            }
        }
    }

}
