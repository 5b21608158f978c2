/*
 * A process-wide registry of Activity instances kept in insertion order, reached through a lazily
 * created singleton. Callers add and remove activities themselves. The finishActivity variants
 * only call finish and leave the list untouched, so entries stay until removeActivity or
 * clearActivity drops them.
 */
package com.pelroria.commonlibrary.util;

import android.app.Activity;

import com.pelroria.commonlibrary.eventbus.EventBus;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityObjects {

    private static ActivityObjects mActivityObjects;
    private List<Activity> activitys = new ArrayList<Activity>();

    private ActivityObjects() {

    }

    /**
     * @return ActivityObjects对象
     */
    public static ActivityObjects getInstance() {
        // Double-checked creation: the second null test inside the lock stops two racing threads
        // from each building an instance.
        if (mActivityObjects == null) {
            synchronized (EventBus.class) {
                if (mActivityObjects == null) {
                    mActivityObjects = new ActivityObjects();
                    LogUtils.d("初始化EventBus!");
                }
            }
        }
        return mActivityObjects;

    }

    /**
     * @return 添加的Activity
     */
    public List<Activity> getActivitys() {
        return activitys;
    }

    /**
     * @return 添加的Activity的数量
     */
    public int getActivitySize() {
        if (EmptyUtils.isNotEmpty(activitys)) {
            return activitys.size();
        }
        return 0;
    }

    /**
     * @param activity 添加的Activity
     */
    public void putActivity(Activity activity) {
        // There is no duplicate check, so the same Activity can be listed twice.
        activitys.add(activity);
    }

    /**
     * @param activity 移除的Activity
     */
    public void removeActivity(Activity activity) {
        // Removes only the first matching entry, compared with equals.
        activitys.remove(activity);
    }

    /**
     * 清除添加的Activity
     */
    public void clearActivity() {
        activitys.clear();
    }

    /**
     * @return 获取最后一个添加的Activity
     */
    public Activity getLastActivity() {
        // The most recently added entry, or null when the list is empty.
        if (EmptyUtils.isNotEmpty(activitys)) {
            return activitys.get(activitys.size() - 1);
        }
        return null;
    }

    /**
     * 关闭Activity
     *
     * @param activity 不关闭的Activity
     */
    public void finishActivity(Activity activity) {
        if (EmptyUtils.isNotEmpty(activitys)) {
            for (Activity item : activitys) {
                // A null argument matches nothing, so every listed activity is finished.
                if (!item.equals(activity)) {
                    item.finish();
                }
            }
        }
    }

    /**
     * 关闭Activity
     *
     * @param index 不关闭的Activity的索引
     */
    public void finishActivity(int index) {
        if (EmptyUtils.isNotEmpty(activitys)) {
            for (int i = 0; i < activitys.size(); i++) {
                // An index outside 0..size-1 excludes nothing, so all are finished; with three
                // entries and index 1, entries 0 and 2 are finished.
                if (i != index) {
                    activitys.get(i).finish();
                }
            }
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void finishActivity() {
        if (EmptyUtils.isNotEmpty(activitys)) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
    }


}
