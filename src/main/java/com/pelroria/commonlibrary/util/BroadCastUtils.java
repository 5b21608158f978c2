/*
 * A chainable wrapper around LocalBroadcastManager, so broadcasts stay within the app process.
 * Each register call gives every action its own BaseBroadCastReceiver and records it in
 * mReceivers, and all of them forward to the one OnBroadcastReceiver held here. Sending works in
 * two steps: putIntent fills a pending Intent with extras, then sendBroadCast sets the action,
 * sends the Intent and starts a fresh one for the next message.
 */
package com.pelroria.commonlibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelroria.utillibrary.util.ActivityHelper;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Function 广播通信处理类
 */
public class BroadCastUtils {
    /**
     * Every receiver of this object reads this at receive time, so it may be set before or after
     * register.
     */
    private OnBroadcastReceiver onBroadcastReceiver;
    private Context mContext;
    // 广播
    private LocalBroadcastManager mLocalBroadcastManager;
    // Intent
    private Intent mIntent = null;
    /**
     * Captured when putIntent first creates the pending Intent and passed on to
     * ActivityHelper.putExtra.
     */
    private Class<? extends Intent> mIntentClass;

    // 已注册的广播接收器
    private List<BroadcastReceiver> mReceivers = new ArrayList<BroadcastReceiver>();

    private BroadCastUtils() {

    }

    private BroadCastUtils(Context context) {
        this.mContext = context;
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    /**
     * @param context 上下文
     * @return BroadCastUtils对象
     */
    public static BroadCastUtils getInstance(Context context) {
        // 初始化处理类
        // Each call builds a new object. unregisterReceiver only reaches receivers that were
        // registered through the same object.
        return new BroadCastUtils(context);
    }

    /**
     * @param broadCast 广播
     * @return BroadCastUtils对象
     */
    public BroadCastUtils register(int... broadCast) {
        if (EmptyUtils.isNotEmpty(broadCast)) {
            for (int i : broadCast) {
                // Each int is a string resource ID, resolved to the action name before
                // registering.
                register(mContext.getString(i));
            }

        }
        return this;
    }

    /**
     * @param broadCast 广播
     * @return BroadCastUtils对象
     */
    public BroadCastUtils register(String... broadCast) {
        if (EmptyUtils.isNotEmpty(broadCast)) {
            for (String string : broadCast) {
                register(string);
            }
        }
        return this;
    }

    /**
     * @param broadCast 广播
     * @return BroadCastUtils对象
     */
    public BroadCastUtils register(String broadCast) {
        // Each action gets a new receiver, so registering the same action twice makes the callback
        // run twice per broadcast.
        BroadcastReceiver baseBroadCastReceiver = new BaseBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(broadCast);
        mLocalBroadcastManager.registerReceiver(baseBroadCastReceiver, intentFilter);

        // Kept so unregisterReceiver can release every receiver this object registered.
        this.mReceivers.add(baseBroadCastReceiver);
        return this;
    }

    /**
     * @return 取消注册的BroadCastUtils对象
     */
    public BroadCastUtils unregisterReceiver() {
        // The list is not cleared afterwards, so the same receivers stay recorded.
        if (EmptyUtils.isNotEmpty(this.mReceivers)) {
            for (BroadcastReceiver receiver : mReceivers) {
                if (receiver != null) {
                    mLocalBroadcastManager.unregisterReceiver(receiver);
                }
            }
        }
        return this;
    }

    /**
     * @param onBroadcastReceiver 广播回调监听
     * @return BroadCastUtils对象
     */
    public BroadCastUtils setOnBroadcastReceiver(OnBroadcastReceiver onBroadcastReceiver) {
        // Replacing the listener affects all receivers this object has already registered.
        this.onBroadcastReceiver = onBroadcastReceiver;
        return this;
    }

    /**
     * @param params 键=值
     * @return BroadCastUtils对象
     */
    public BroadCastUtils putIntent(Map<String, Object> params) {
        if (params != null) {
            // Each entry goes through putIntent(key, value), so the same type handling applies.
            for (String key : params.keySet()) {
                Object value = params.get(key);
                putIntent(key, value);
            }
        }
        return this;
    }

    /**
     * @param key   键
     * @param value 值
     * @return BroadCastUtils对象
     */
    public BroadCastUtils putIntent(String key, Object value) {
        if (mIntent == null) {
            mIntent = new Intent();
            this.mIntentClass = mIntent.getClass();
        }
        ActivityHelper.putExtra(mIntentClass, mIntent, key, value);
        return this;
    }

    /**
     * @param sendBroadCast 发送的广播
     * @return BroadCastUtils对象
     */
    public BroadCastUtils sendBroadCast(String sendBroadCast) {
        // Sending without any putIntent call first still works, with an Intent that carries only
        // the action.
        if (mIntent == null) {
            mIntent = new Intent();
        }
        mIntent.setAction(sendBroadCast);
        // After sending, the Intent is replaced, so extras from this message never reach the next
        // one.
        mLocalBroadcastManager.sendBroadcast(mIntent);
        // 重置Intent
        mIntent = new Intent();
        return this;
    }

    /**
     * @Function 默认的广播接收器, 利用这个BroadcastReceiver对广播进行再次处理
     */
    public class BaseBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 设置了具体的接收器
            if (onBroadcastReceiver != null) {
                // The action is passed alongside the Intent so one callback can tell registered
                // actions apart.
                onBroadcastReceiver.onReceive(context, intent, intent.getAction());
            }
        }
    }

    /**
     * @Function 广播接收器Interface
     */
    public interface OnBroadcastReceiver {

        /**
         * @param context 上下文
         * @param intent  Intent
         * @param action  广播名称
         */
        void onReceive(Context context, Intent intent, String action);

    }


}
