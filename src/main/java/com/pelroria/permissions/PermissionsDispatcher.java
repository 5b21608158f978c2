/*
 * Runs methods of a host object by reflection around Android runtime permission requests, keyed by
 * request code. init scans the object's declared methods once and files those annotated with
 * OnShowCause, PermissionSucceeded or PermissionDecline into three maps. invokeMethod(int,
 * Object...) then either calls the succeeded method at once, when nothing needs asking, or starts
 * a request, optionally through the cause method. The host must forward the Activity's
 * onRequestPermissionsResult here, which calls the succeeded method with the saved arguments or
 * the decline method. Both calls must use the same request code, since that is the only link
 * between them.
 */
package com.pelroria.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.pelroria.permissions.annotation.OnShowCause;
import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;
import com.pelroria.permissions.utils.EmptyUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsDispatcher {
    /**
     * 0X001 is the hex literal for 1.
     */
    public final static int REQUESTCODEPERMISSIONS = 0X001;

    private final String TAG = PermissionsDispatcher.class.getName();
    /**
     * Each map holds one message per request code, so two annotated methods that list the same
     * code leave only the one put last.
     */
    private Map<Integer, PermissionsMessage> mPermissionCause = new HashMap<>();
    private Map<Integer, PermissionsMessage> mPermissionSucceed = new HashMap<>();
    private Map<Integer, PermissionsMessage> mPermissionDecline = new HashMap<>();
    private Activity mActivity;
    /**
     * The runtime class of mObject, read once in the constructor.
     */
    private Class<? extends Object> mClass;
    /**
     * Receiver for every reflective call this class makes.
     */
    private Object mObject;

    /**
     * Private so that instances come only through init.
     */
    private PermissionsDispatcher() {

    }

    /**
     * Only getDeclaredMethods is read, so annotated methods inherited from a superclass of object
     * are not found. Any exception here is logged, leaving the maps empty so later lookups find
     * nothing.
     */
    private PermissionsDispatcher(Activity activity, Object object) {
        try {
            mObject = object;
            mActivity = activity;
            mClass = object.getClass();
            Method methods[] = mClass.getDeclaredMethods();
            initPermissionConfig(methods);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static PermissionsDispatcher init(Activity activity, Object object) {
        return new PermissionsDispatcher(activity, object);
    }

    /**
     * 初始化权限配置
     *
     * @param methods
     */
    private void initPermissionConfig(Method[] methods) {
        // Each method is handled inside its own try, so a failure on one method does not stop the
        // scan. A method carrying several of the annotations is filed into each matching map.
        if (EmptyUtils.isNotEmpty(methods)) {
            for (Method method : methods) {
                try {
                    if (method.isAnnotationPresent(OnShowCause.class)) {
                        OnShowCause onShowCause = method.getAnnotation(OnShowCause.class);
                        int[] intCodes = onShowCause.requestCodes();
                        // A non-empty requestCodes array wins and the single requestCode is
                        // ignored. For example requestCodes {1, 2} files the method under both 1
                        // and 2.
                        if (EmptyUtils.isNotEmpty(intCodes)) {
                            for (int intCode : intCodes) {
                                putPermissionCause(onShowCause, method, intCode);
                            }
                        } else {
                            putPermissionCause(onShowCause, method, onShowCause.requestCode());
                        }
                    }

                    if (method.isAnnotationPresent(PermissionSucceeded.class)) {
                        PermissionSucceeded succeeded = method.getAnnotation(PermissionSucceeded.class);
                        int[] intCodes = succeeded.requestCodes();
                        if (EmptyUtils.isNotEmpty(intCodes)) {
                            for (int intCode : intCodes) {
                                putPermissionSucceed(succeeded, method, intCode);
                            }
                        } else {
                            putPermissionSucceed(succeeded, method, succeeded.requestCode());
                        }
                    }

                    if (method.isAnnotationPresent(PermissionDecline.class)) {
                        PermissionDecline decline = method.getAnnotation(PermissionDecline.class);
                        int[] intCodes = decline.requestCodes();
                        if (EmptyUtils.isNotEmpty(intCodes)) {
                            for (int intCode : intCodes) {
                                putPermissionDecline(decline, method, intCode);
                            }
                        } else {
                            putPermissionDecline(decline, method, decline.requestCode());
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "initPermissionConfig:报错啦:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 根据requestCode执行方法
     */
    public PermissionsDispatcher invokeMethod(int requestCode, Object... args) {
        // Only the succeeded map decides whether a code is known. A cause or decline method alone
        // does nothing here.
        PermissionsMessage permissionsMessage = mPermissionSucceed.get(requestCode);
        if (permissionsMessage != null) {
            String[] permissions = findDeniedPermissions(permissionsMessage.getPermissions());
            // Some permission still needs asking. args are stored on the message so that
            // onRequestPermissionsResult can pass them to the succeeded method later.
            if (EmptyUtils.isNotEmpty(permissions)) {
                permissionsMessage.setMethodParams(args);
                PermissionsRequest request = new PermissionsRequest(mActivity, permissions, requestCode);
                if (permissionsMessage.isShowCause()) {
                    Object result = null;
                    PermissionsMessage causePermissionsMessage = mPermissionCause.get(requestCode);
                    if (causePermissionsMessage != null) {
                        // The cause method gets the request and is expected to call
                        // requestPermissions itself. If no cause method exists, the request is
                        // sent directly instead.
                        result = invokeMethod(causePermissionsMessage.getMethod(), requestCode, permissions, request);
                    } else {
                        request.requestPermissions();
                    }
                    //根据用户的初始选择判断是否显示告知弹框
                    if (result != null && result instanceof Boolean) {
                        permissionsMessage.setShowCause((Boolean) result);
                    } else {
                        permissionsMessage.setShowCause(false);
                    }
                } else {
                    request.requestPermissions();
                }
            } else {
                //如果没有权限申请，即已经授权后
                try {
                    // Nothing is missing, so the succeeded method runs now with args and no
                    // request is made.
                    Method method = permissionsMessage.getMethod();
                    method.setAccessible(true);
                    method.invoke(mObject, args);
                } catch (Exception e) {
                    Log.e(TAG, "调用函数失败" + e.getMessage());
                }
            }
        } else {
            Log.d(TAG, "根据requestCode没有找到请求函数,请检查requestCode正确性!");
        }
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * 查找待申请的权限
     *
     * @param permissions
     * @return
     */
    private String[] findDeniedPermissions(String[] permissions) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            // Defaults to DENIED, so a check that throws leaves the permission in the request
            // list.
            int permission = PackageManager.PERMISSION_DENIED;
            try {
                permission = ActivityCompat.checkSelfPermission(mActivity, value);
            } catch (Exception e) {
                Log.e(TAG, "检测权限失败:" + e.getMessage());
            }
            if (permission != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, value)) {
                    denyPermissions.add(value);
                }
            }
        }
        return denyPermissions.toArray(new String[denyPermissions.size()]);
    }

    /**
     * 保存执行方法
     *
     * @param method
     * @param requestCode
     */
    private void putPermissionCause(OnShowCause onShowCause, Method method, int requestCode) {
        PermissionsMessage message = new PermissionsMessage();
        message.setMethod(method);
        message.setPermissions(onShowCause.value());
        message.setRequestCode(requestCode);
        mPermissionCause.put(requestCode, message);
    }

    /**
     * 保存执行方法
     *
     * @param method
     * @param requestCode
     */
    private void putPermissionSucceed(PermissionSucceeded succeeded, Method method, int requestCode) {
        PermissionsMessage message = new PermissionsMessage();
        message.setMethod(method);
        message.setPermissions(succeeded.value());
        message.setRequestCode(requestCode);
        mPermissionSucceed.put(requestCode, message);
    }

    /**
     * 保存执行方法
     *
     * @param method
     * @param requestCode
     */
    private void putPermissionDecline(PermissionDecline decline, Method method, int requestCode) {
        PermissionsMessage message = new PermissionsMessage();
        message.setMethod(method);
        message.setPermissions(decline.value());
        message.setRequestCode(requestCode);
        mPermissionDecline.put(requestCode, message);
    }

    /**
     * 点了授权后，根据结果执行方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The decision uses only grantResults and not the permissions array. One non-granted
        // entry, or an empty array, sends control to the decline branch.
        PermissionsMessage permissionsMessage = mPermissionSucceed.get(requestCode);
        if (verifyPermissions(grantResults)) {
            try {
                Method method = permissionsMessage.getMethod();
                method.setAccessible(true);
                // Uses the arguments saved by invokeMethod(int, Object...) for this code, so a
                // result for a code never started there has none to pass.
                method.invoke(mObject, permissionsMessage.getMethodParams());
            } catch (Exception e) {
                Log.e(TAG, "调用函数失败" + e.getMessage());
            }
        } else {
            PermissionsMessage declineMessage = mPermissionDecline.get(requestCode);
            if (declineMessage != null) {
                invokeMethod(declineMessage.getMethod(), requestCode, permissions, grantResults);
            }
        }

    }

    /**
     * 执行方法
     *
     * @param method
     * @param requestCode
     * @return
     */
    private Object invokeMethod(Method method, int requestCode, String[] permissions, PermissionsRequest request) {
        // Builds the argument list from the cause method's parameter types, in declared order. int
        // or Integer gets requestCode, PermissionsRequest gets request, String[] gets permissions.
        // For example (int, String[], PermissionsRequest) receives [code, permissions, request].
        // Any other parameter type gets no argument. Exceptions are logged and give null, which
        // the caller treats as "do not show the cause again".
        try {
            method.setAccessible(true);
            Class[] parameterTypes = method.getParameterTypes();
            if (EmptyUtils.isNotEmpty(parameterTypes)) {
                List<Object> objects = new ArrayList<>();
                for (Class parameterType : parameterTypes) {
                    if (parameterType.equals(Integer.class) || parameterType.equals(int.class)) {
                        objects.add(requestCode);
                    } else if (parameterType.equals(PermissionsRequest.class)) {
                        objects.add(request);
                    } else if (parameterType.equals(String[].class)) {
                        objects.add(permissions);
                    }
                }
                return method.invoke(mObject, objects.toArray());
            } else {
                return method.invoke(mObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "invokeMethod失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * 执行方法
     *
     * @param method
     * @param requestCode
     * @return
     */
    private Object invokeMethod(Method method, int requestCode, String[] permissions, int[] grantResults) {
        // Same matching as the overload above, for decline methods, except that int[] or Integer[]
        // parameters receive grantResults instead of a PermissionsRequest. The return value is not
        // used by its caller.
        try {
            method.setAccessible(true);
            Class[] parameterTypes = method.getParameterTypes();
            if (EmptyUtils.isNotEmpty(parameterTypes)) {
                List<Object> objects = new ArrayList<>();
                for (Class parameterType : parameterTypes) {
                    if (parameterType.equals(Integer.class) || parameterType.equals(int.class)) {
                        objects.add(requestCode);
                    } else if (parameterType.equals(Integer[].class) || parameterType.equals(int[].class)) {
                        objects.add(grantResults);
                    } else if (parameterType.equals(String[].class)) {
                        objects.add(permissions);
                    }
                }
                return method.invoke(mObject, objects.toArray());
            } else {
                return method.invoke(mObject);
            }
        } catch (Exception e) {
            Log.e(TAG, "invokeMethod失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see Activity#onRequestPermissionsResult(int, String[], int[])
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array means the request was interrupted, so nothing was granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
