/*
 * Keeps a process-wide registry of listener objects grouped by class name and delivers posted
 * arguments to their public methods named onEvent by reflection. register scans the class and
 * stores the object with its matching methods. post reaches every class and postByKey only one,
 * and both deliver through postMethod. Registry changes and the snapshots used for delivery are
 * taken under a lock on the singleton, while handlers run outside it. Each public operation
 * returns the singleton so calls can be chained.
 */
package com.pelroria.commonlibrary.eventbus;

import com.pelroria.utillibrary.util.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static final String TAG = EventBus.class.getSimpleName();

    /**
     * Keys are Class.getName() of the registered object, so instances of a subclass live under
     * their own key, apart from the parent's.
     */
    public static Map<String, ArrayList<EventBusMsg>> mObjMaps = new HashMap<>();

    private static EventBus mEventBus;

    private EventBus() {

    }

    public static EventBus getInstance() {
        if (mEventBus == null) {
            synchronized (EventBus.class) {
                if (mEventBus == null) {
                    mEventBus = new EventBus();
                    LogUtils.d("初始化EventBus!");
                }
            }
        }
        return mEventBus;
    }

    /**
     * Only public methods with exactly this name are collected; getMethods also returns inherited
     * public ones, and overloads with different parameters are all kept.
     */
    private String methodName = "onEvent";

    /**
     * Each call appends a new entry, so registering the same object twice makes its handlers run
     * twice per post until unregister has been called once per entry.
     */
    public EventBus register(Object object) {
        Class clazz = object.getClass();
        synchronized (this) {
            ArrayList<EventBusMsg> list;
            if (mObjMaps.containsKey(clazz.getName())) {
                list = mObjMaps.get(clazz.getName());
            } else {
                list = new ArrayList<>();
            }
            List<Method> methodList = new ArrayList<>();
            for (Method method : clazz.getMethods()) {
                if (method.getName().equals(methodName)) {
                    methodList.add(method);
                }
            }
            EventBusMsg msg = new EventBusMsg(object, methodList);
            list.add(msg);
            mObjMaps.put(clazz.getName(), list);
        }

        return mEventBus;
    }

    /**
     * 发送信息
     */
    public EventBus post(Object... objects) {
        // Every registered class is offered the same arguments. A handler whose parameters do not
        // fit throws IllegalArgumentException, which is logged, and the loop moves on. A copy taken
        // under the lock is walked, so handlers and other threads may register or unregister.
        Map<String, ArrayList<EventBusMsg>> objMaps;
        synchronized (this) {
            objMaps = new HashMap<>(mObjMaps);
        }
        for (String key : objMaps.keySet()) {
            ArrayList<EventBusMsg> list = objMaps.get(key);
            postMethod(key, list, objects);
        }
        return mEventBus;
    }

    /**
     * 发送信息按字段发送信息
     */
    public EventBus postByKey(Object object, Object... objects) {
        // Looks up by the passed object's class name, so only objects registered under that exact
        // class name receive the arguments.
        String key = object.getClass().getName();
        ArrayList<EventBusMsg> list;
        synchronized (this) {
            list = mObjMaps.get(key);
        }
        postMethod(key, list, objects);
        return mEventBus;
    }

    private void postMethod(String key, ArrayList<EventBusMsg> list, Object... objects) {
        if (list == null || list.isEmpty()) {
            LogUtils.e(key + "这个对象已经被移除啦!");
        } else {
            // The map copy made in post still shares these list objects, so each list is copied
            // again under the lock, and unregister calls from a handler cannot change the list
            // this loop walks.
            synchronized (this) {
                list = new ArrayList<>(list);
            }
            for (EventBusMsg msg : list) {
                for (Method method : msg.getMethods()) {
                    try {
                        method.invoke(msg.getObj(), objects);
                        LogUtils.e(msg.getObj().getClass().getSimpleName() + "-->onEvent注入成功!");
                    } catch (IllegalArgumentException e) {
                        LogUtils.e(msg.getObj().getClass().getSimpleName() + "-->onEvent反射失败!");
                    } catch (Exception e) {
                        // Other failures, including an exception thrown inside the handler and
                        // wrapped by invoke, are logged with the tag and delivery goes on.
                        LogUtils.e(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * 移除订阅方式
     */
    public EventBus unregister(Object object) {
        String objName = object.getClass().getName();
        synchronized (this) {
            ArrayList<EventBusMsg> list = null;
            if (mObjMaps.containsKey(objName)) {
                list = mObjMaps.get(objName);
            }
            if (list != null) {
                EventBusMsg busMsg = null;
                // If the same object was registered more than once, the last matching entry is
                // taken, so each call drops one registration.
                for (EventBusMsg msg : list) {
                    if (msg.getObj() == object) {
                        busMsg = msg;
                    }
                }
                if (busMsg != null) {
                    list.remove(busMsg);
                }
                // An emptied list stays mapped under the class name, so a later post reaches
                // postMethod's empty-list branch and logs the key.
                mObjMaps.put(objName, list);
                LogUtils.e(objName + "已经被移除一个对象啦!");
            }
        }
        return mEventBus;
    }

    /**
     * 取消注册
     */
    public EventBus unregisterAll(Object object) {
        String objName = object.getClass().getName();
        synchronized (this) {
            // Drops every registration of every instance of that class at once, whichever instance
            // is passed.
            mObjMaps.remove(objName);
        }
        LogUtils.e("已经成功将" + objName + "对象全部移除了");
        return mEventBus;
    }

    /**
     * 获取当前集合中的对象列表
     */
    public ArrayList<EventBusMsg> getObjMaps(Class key) {
        // A null class looks up the null key, which register never stores, so the result is null.
        return mObjMaps.get(key == null ? null : key.getName());
    }
}
