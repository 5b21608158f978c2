/*
 * Hands each Runnable to one shared cached pool, which reuses idle threads and adds new ones when
 * all are busy. Callers get nothing back to wait on.
 */
package com.pelroria.utillibrary.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程: 任务交给共用的线程池执行.
 */
public class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtil() {
        throw new UnsupportedOperationException("不能初始化ThreadUtil");
    }

    public static void runInThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
