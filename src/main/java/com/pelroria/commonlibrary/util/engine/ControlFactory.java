/*
 * Builds a data-driven screen inside two caller-supplied LinearLayouts. fillInView picks a builder
 * for each ViewDataMsg by its viewType: it inflates a layout resource, creates a named View class
 * by reflection, or maps the type to a control class through CommonConfig's view-control JSON.
 * Some types are skipped. Each view it creates gets its tag, visibility and reflective method
 * calls from initPublicMethod and is then added to the model layout. fillInCommand places
 * ModelButtons two per centered horizontal row in the command layout.
 */
package com.pelroria.commonlibrary.util.engine;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.entity.engine.model.layout.CommandMsg;
import com.pelroria.commonlibrary.entity.engine.model.layout.ViewDataMsg;
import com.pelroria.commonlibrary.ui.view.ModelButton;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class ControlFactory {

    private static final String TAG = ControlFactory.class.getName();
    private LinearLayout mModelLayout;
    private LinearLayout mCommandLayout;
    private Context mContext;

    private ControlFactory(LinearLayout modelLayout, LinearLayout commandLayout, Context context) {
        this.mCommandLayout = commandLayout;
        this.mModelLayout = modelLayout;
        this.mContext = context;
    }

    /**
     * Each call returns a new factory bound to the given layouts; nothing is shared between
     * factories.
     */
    public static ControlFactory newInstance(LinearLayout modelLayout, LinearLayout commandLayout, Context context) {
        return new ControlFactory(modelLayout, commandLayout, context);
    }

    /**
     * 用于填充,主显示布局
     *
     * @param viewMessages
     */
    public void fillInView(List<ViewDataMsg> viewMessages, Intent intent) {
        if (EmptyUtils.isNotEmpty(viewMessages)) {
            for (ViewDataMsg viewDataEntity : viewMessages) {
                // The constant is compared against the type, so a null viewType cannot throw; null
                // or empty types reach the empty branch and are skipped, as are "LISTMODELVIEW"
                // and "ELSE".
                if ("LAYOUTVIEW".equals(viewDataEntity.getViewType())) {
                    // The full list size is passed, so skipped entries still count toward the
                    // single-view check in initLayout.
                    initLayout(viewDataEntity, intent, viewMessages.size());
                } else if ("VIEWCLS".equals(viewDataEntity.getViewType())) {
                    initViewCls(viewDataEntity, intent);
                } else if ("LISTMODELVIEW".equals(viewDataEntity.getViewType())) {

                } else if ("ELSE".equals(viewDataEntity.getViewType())) {

                } else if (EmptyUtils.isEmpty(viewDataEntity.getViewType())) {

                } else {
                    // Any other non-empty type is treated as a key into the configured
                    // view-control map.
                    initViewControl(viewDataEntity, intent);
                }
            }
        }
    }

    /**
     * 用于填充，最下面的命令行
     *
     * @param commandMsgs
     */
    public void fillInCommand(List<CommandMsg> commandMsgs, View.OnClickListener layoutClickListener) {
        if (EmptyUtils.isNotEmpty(commandMsgs)) {
            LinearLayout currentLayout = null;
            for (int i = 0; i < commandMsgs.size(); i++) {
                CommandMsg commandMsg = commandMsgs.get(i);
                // A new row starts every two buttons, so five commands make rows of 2, 2 and 1. The
                // first pass always creates a row, so currentLayout is set before it is used.
                if (i % 2 == 0) {
                    currentLayout = getCommandLayout(mContext);
                    mCommandLayout.addView(currentLayout);
                }
                currentLayout.addView(new ModelButton(mContext).setCommandMsg(commandMsg, layoutClickListener));
            }
        } else {
            // Nothing is added to the command layout in this case.
            LogUtils.e(TAG, "没有填充按钮元素");
        }
    }

    /**
     * 初始化控件管理器
     *
     * @param viewMessage
     * @param intent
     */
    private void initViewCls(ViewDataMsg viewMessage, Intent intent) {
        try {
            // An unknown class name throws ClassNotFoundException, and the class needs a public
            // constructor that takes only a Context; either failure is caught below and nothing is
            // added.
            Class viewClass = Class.forName(viewMessage.getViewCls());
            if (EmptyUtils.isNotEmpty(viewClass)) {
                // 通过带Context参数的构造方法反射创建控件
                Constructor constructor = viewClass.getConstructor(Context.class);
                View view = (View) constructor.newInstance(mContext);

                // Configured before it is added, so the tag, visibility and method calls are
                // already in place when the view joins the layout.
                initPublicMethod(viewMessage, view, intent);
                mModelLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "initViewCls报错了:" + e.getMessage());
        }
    }

    /**
     * 根据ViewDataEntity 的 viewType属性，填充使用指定控件，并且设置显示内容
     *
     * @param viewMsg
     * @param intent
     */
    private void initViewControl(ViewDataMsg viewMsg, Intent intent) {
        try {
            JSONObject viewControl = CommonConfig.getInstance().getViewControl();
            // fastjson returns null for a missing key, so a type with no mapping adds nothing.
            String viewControlName = viewControl.getString(viewMsg.getViewType());
            if (EmptyUtils.isNotEmpty(viewControlName)) {
                IBaseViewControl viewControlInstance = null;
                Class viewControlCls = Class.forName(viewControlName);
                Constructor constructor = viewControlCls.getConstructor(Context.class);
                viewControlInstance = (IBaseViewControl) constructor.newInstance(mContext);
                if (EmptyUtils.isNotEmpty(viewControlInstance)) {
                    // The control class must be both an IBaseViewControl and a View; otherwise a
                    // ClassCastException is caught below and nothing is added.
                    initPublicMethod(viewMsg, (View) viewControlInstance, intent);
                    mModelLayout.addView((View) viewControlInstance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "initViewControl报错了:" + e.getMessage());
        }
    }

    /**
     * 初始化布局
     *
     * @param viewMessage
     */
    private void initLayout(ViewDataMsg viewMessage, Intent intent, int viewCount) {
        if (EmptyUtils.isNotEmpty(viewMessage.getLayoutId())) {
            try {
                View view = LayoutUtils.inflate(mContext, viewMessage.getLayoutId());
                initPublicMethod(viewMessage, view, intent);
                mModelLayout.addView(view);
                // When the message list holds exactly one entry, the inflated view is stretched to
                // fill the model layout in both directions; otherwise it keeps the params it got
                // from the layout.
                if (viewCount == 1) {
                    ViewGroup.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(viewLayoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过反射给设置在布局中的控件添加值
     *
     * @param viewMessage
     * @param view
     */
    private void initPublicMethod(ViewDataMsg viewMessage, View view, Intent intent) {
        try {
            // Failures here are only logged, and callers still add the view, possibly with only
            // part of its setup done.
            view.setTag(viewMessage.getViewTag());
            if (viewMessage.isShow()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // The message builds its method map using the intent's data, and initMethod applies
            // it.
            JSONObject methods = viewMessage.initMethods(intent);
            initMethod(view, methods);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "initPublicMethod报错了:" + e.getMessage());
        }

    }

    /**
     * 按方法名反射调用对象的方法; "控件名.方法名" 形式的键作用于子控件
     *
     * @param target
     * @param methods
     */
    private void initMethod(Object target, JSONObject methods) {
        // Plain keys such as {"setTitle":["Hi"]} call every method named setTitle in the target's
        // declared methods with ("Hi"). getDeclaredMethods skips inherited methods. Overloads
        // whose arguments do not fit throw, and that throw is only logged. Dotted keys such as
        // "title.setText" find the child view whose id name is "title" and apply {"setText":
        // values} to it recursively; only the first two segments are used.
        if (EmptyUtils.isNotEmpty(methods)) {
            Set<String> methodKeys = methods.keySet();
            Class targetClass = target.getClass();
            Method[] targetMethods = targetClass.getDeclaredMethods();
            for (String methodKey : methodKeys) {
                if (methodKey.contains(".")) {
                    String[] methodKeyArr = methodKey.split("\\.");
                    if (target instanceof View && EmptyUtils.isNotEmpty(methodKeyArr) && methodKeyArr.length >= 2) {
                        String viewName = methodKeyArr[0];
                        View childView = (View) target;
                        Integer childViewId = IdHelper.newInstance(mContext).getViewId(viewName);
                        if (EmptyUtils.isNotEmpty(childViewId)) {
                            // If no view under the target has that id, findViewById returns null
                            // and the key is skipped.
                            childView = childView.findViewById(childViewId);
                            JSONObject childMethods = new JSONObject();
                            Object[] values = methods.getObject(methodKey, Object[].class);
                            childMethods.put(methodKeyArr[1], values);
                            if (childView != null) {
                                initMethod(childView, childMethods);
                            }
                        }
                    }
                } else {
                    Object[] values = methods.getObject(methodKey, Object[].class);
                    for (Method method : targetMethods) {
                        if (method.getName().equals(methodKey)) {
                            try {
                                method.invoke(target, values);
                            } catch (Exception e) {
                                LogUtils.e(methodKey + "方法进行反射出错啦:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one command row: full width, height wrapping its buttons, laid out horizontally and
     * centered.
     */
    private static LinearLayout getCommandLayout(Context context) {
        LayoutParamsUtils layoutParamsUtils = LayoutParamsUtils.newInstance(context);
        LinearLayout.LayoutParams commandLayoutParams = layoutParamsUtils.getLinearLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout commandLayout = new LinearLayout(context);
        commandLayout.setLayoutParams(commandLayoutParams);
        commandLayout.setOrientation(LinearLayout.HORIZONTAL);
        commandLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return commandLayout;
    }
}
