/*
 * Builds and posts Android notifications through a fluent chain on a fresh instance.
 * setCompatBuilder must run first. It fetches the NotificationManager, creates the channel on
 * Android O and later, and fills the builder. initIntent, putIntent and setPendingIntent then add
 * a tap target to that builder. send builds the notification, marks it ongoing and posts it under
 * an id or a tag. The clear methods cancel posted notifications through the same manager.
 */
package com.pelroria.commonlibrary.util.notify;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.ApplicationUtil;

public class NotifyUtil {
    private NotificationManager notificationManager;
    private Application mApplication;
    private Intent mIntent = null;
    private Class<?extends Intent> mIntentClass;

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }

    private NotificationCompat.Builder builder;

    private NotifyUtil() {
        mApplication = ApplicationUtil.getApplication();
    }

    /**
     * Each call returns a new, unconfigured object, so a chain must start from one getInstance
     * call and keep using its return values.
     */
    public static NotifyUtil getInstance() {
        return new NotifyUtil();
    }

    public NotifyUtil setCompatBuilder(String channelId, String channelName, String ticker, String title, String content,
        boolean onlySound, boolean onlyVibrate, boolean onlyLights) {
        // Uses the library's launcher icon as the small icon.
        return setCompatBuilder(channelId, channelName, R.mipmap.ic_launcher, ticker, title, content, onlySound,
            onlyVibrate, onlyLights);
    }

    public NotifyUtil setCompatBuilder(String channelId, String channelName, int mipmap,
        String ticker, String title, String content, boolean onlySound, boolean onlyVibrate, boolean onlyLights) {
        // The manager is stored only here, so send and clear work only after this method has run.
        notificationManager = (NotificationManager)mApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created with low importance while the builder below asks for maximum
            // priority. On Android O and later the channel's importance governs; the priority
            // applies on older releases.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        // Each call replaces the builder, so any content intent set earlier is lost;
        // setPendingIntent must come after this call.
        builder = new NotificationCompat.Builder(mApplication, channelId);
        // 设置小图标
        builder.setSmallIcon(mipmap);
        // 第一次提示消息的时候显示在通知栏上
        builder.setTicker(ticker);
        // 消息开始提示
        builder.setContentTitle(title);
        // 消息内容提示
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        // 设置点击通知可自动取消
        builder.setAutoCancel(true);
        //是否为通知赋予一定的优先级
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // 使用默认的声音、震动和灯光
        builder.setDefaults(Notification.DEFAULT_ALL);
        return this;
    }

    /**
     * Must run before putIntent and setPendingIntent. mIntentClass holds the Intent's own runtime
     * class, not cls.
     */
    public NotifyUtil initIntent(Class cls) {
        mIntent = new Intent(mApplication, cls);
        mIntentClass = mIntent.getClass();
        return this;
    }

    public NotifyUtil putIntent(String name, Object obj) {
        ActivityUtils.putExtra(mIntentClass, mIntent, name, obj);
        return this;
    }

    public NotifyUtil setPendingIntent() {
        mIntent.getIntExtra("FILENAMEMODEL", -1);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later pending intent for an equal Intent
        // updates this one's extras instead of making a new one. FLAG_IMMUTABLE stops the system
        // from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(mApplication, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public NotifyUtil send(int notificationId) {
        Notification notification = getNotification();
        notificationManager.notify(notificationId, notification);
        return this;
    }

    public NotifyUtil send(String tag, int id) {
        Notification notification = getNotification();
        notificationManager.notify(tag, id, notification);
        return this;
    }

    private Notification getNotification() {
        Notification notification = builder.build();
        // The ongoing flag is added after build, so the user cannot swipe the notification away.
        // The builder's auto-cancel still removes it when tapped.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        return notification;
    }

    public NotifyUtil clearAll() {
        notificationManager.cancelAll();
        return this;
    }

    public NotifyUtil clear(int id) {
        notificationManager.cancel(id);
        return this;
    }

    public NotifyUtil clear(String tag, int id) {
        notificationManager.cancel(tag, id);
        return this;
    }

}
