/*
 * Builds one Message at a time from values held in two fields, hands it to a Handler bound to the
 * main looper, and routes it back to the current listener through handleMessage. putWhat and put
 * only stage values; nothing leaves until send, and these three methods share the instance lock.
 */
package com.pelroria.utillibrary.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程消息工具. getInstance() 每次返回新实例, 各调用方设置自己的监听;
 * putWhat/put 记下下一条消息的内容, send 时生成新的 Message 投递到主线程并清空记下的内容.
 * Bundle 放入 msg.setData, 其它对象放入 msg.obj. 监听中抛出的异常被捕获并记录.
 */
public class HandlerUtils implements Handler.Callback {
    private static final String TAG = "HandlerUtils";

    private final Handler mHandler;
    /**
     * Read once when each message is handled, so a listener set after send but before delivery
     * still receives that message.
     */
    private OnHandlerListener mListener;
    private int mWhat;
    private Object mObj;

    public interface OnHandlerListener {
        void onHandleMessage(Message msg) throws Exception;
    }

    private HandlerUtils() {
        // Passing this as the callback sends every message to handleMessage below, on the main
        // thread whatever thread called send.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public static HandlerUtils getInstance() {
        return new HandlerUtils();
    }

    public HandlerUtils setOnHandlerListener(OnHandlerListener listener) {
        this.mListener = listener;
        return this;
    }

    public synchronized HandlerUtils putWhat(int what) {
        this.mWhat = what;
        return this;
    }

    public synchronized HandlerUtils put(Object obj) {
        this.mObj = obj;
        return this;
    }

    public void send() {
        send(0);
    }

    public synchronized void send(long delayMs) {
        // Message.obtain takes a pooled message and sets mHandler as its target.
        Message msg = Message.obtain(mHandler, mWhat);
        if (mObj instanceof Bundle) {
            msg.setData((Bundle) mObj);
        } else {
            msg.obj = mObj;
        }
        // Cleared after copying, so a second send with no new put posts what 0 and no payload.
        mWhat = 0;
        mObj = null;
        // A negative delay is clamped to 0.
        mHandler.sendMessageDelayed(msg, Math.max(0, delayMs));
    }

    @Override
    public boolean handleMessage(Message msg) {
        OnHandlerListener listener = mListener;
        if (listener != null) {
            try {
                listener.onHandleMessage(msg);
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        // Returning true marks the message handled, so the Handler does not pass it on to its own
        // handleMessage.
        return true;
    }
}
