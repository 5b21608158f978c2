/*
 * Drives the splash screen. The constructor sends the splash request, and the response decides
 * between a server image with a countdown and a delayed exit. Navigation is left to
 * OnSplashListener, which is told whether the image was tapped. Countdown ticks run on a Timer
 * thread and are posted to the UI thread. There they decrement splashActivityInfo's display_time
 * in place, the same object the click handler reads. A skip tap, an image tap or the end of the
 * countdown calls stopTimer, and a cancelled Timer cannot be restarted.
 */
package com.pelroria.module_activity.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.module_activity.R;
import com.pelroria.module_activity.constants.ActivityConstants;
import com.pelroria.module_activity.entity.SplashActivityInfo;
import com.pelroria.module_activity.utils.ActivityManager;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashDataModel implements OnRequestListener<SplashActivityInfo>, HandlerUtils.OnHandlerListener, View.OnClickListener {
    /**
     * 闪屏页请求Model
     */
    private RequestModel requestSplashModel;
    /**
     * 延时操作
     */
    private HandlerUtils handlerUtils;
    private Context context;
    /**
     * 跳过的View
     */
    private TextView jumpView;
    /**
     * 闪屏的ImageView
     */
    private ImageView splashImageview;
    /**
     * 服务器返回的数据
     */
    private SplashActivityInfo splashActivityInfo;
    /**
     * 倒计时
     */
    private Timer timer = new Timer();

    /**
     * Runs once per model and casts context to Activity, so newInstance needs an Activity.
     * Example: a server display_time of 3 is stored as 4, and the ticks show 3, 2 and 1. On
     * reaching 1 the timer stops and showNextActivity(false) fires.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {      // UI thread

                @Override
                public void run() {
                    int display_time = splashActivityInfo.getDisplay_time() - 1;
                    splashActivityInfo.setDisplay_time(display_time);

                    initJumpView();
                    if(display_time  <= 1){
                        stopTimer();
                        if(onSplashListener != null){
                            onSplashListener.showNextActivity(false);
                        }
                    }
                }
            });
        }
    };



    private SplashDataModel() {
    }

    public static SplashDataModel newInstance(Context context, ImageView splashImageview, TextView jumpView) {
        return new SplashDataModel(context, splashImageview, jumpView);
    }

    private SplashDataModel(Context context, ImageView splashImageview, TextView jumpView) {
        this.context = context;
        this.jumpView = jumpView;
        this.splashImageview = splashImageview;
        handlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);

        requestSplashModel = RequestModel.newInstance(R.raw.request_splash, context);
        requestSplashModel.setShowDialog(false);
        requestSplashModel.setOnRequestListener(this);
        // The request is sent here, so set the listener right after newInstance; any callback that
        // arrives with no listener skips navigation.
        requestSplashModel.execRequest();

        // Both views route to onClick, which tells them apart by view id.
        jumpView.setOnClickListener(this);
        splashImageview.setOnClickListener(this);
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String tag_url) {

    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String tag_url, int id, String msg, SplashActivityInfo data) {
        // Empty data takes the same delayed exit through handlerUtils as a failed request or a
        // missing image.
        if (EmptyUtils.isNotEmpty(data)) {
            initSplashMessage(data);
        } else {
            handlerUtils.send(1000);
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String tag_url, int id, String msg, Object data) {

    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String tag_url, int id, Object code, String msg, Object data) {
        handlerUtils.send(1000);
    }

    /**
     * 初始化闪屏图片的消息
     */
    private void initSplashMessage(SplashActivityInfo message) {
        // Stored before the checks, so taps still work while a missing image's delayed exit is
        // pending.
        this.splashActivityInfo = message;
        if (null != message) {
            String imgurl = message.getImgurl();
            //图片地址为空时延时1秒进入下一页
            if (EmptyUtils.isNotEmpty(imgurl)) {
                Glide.with(context).load(imgurl).into(splashImageview);
                // The value is raised by one before the first label, so a server value of 3 first
                // shows 4.
                int displayTime = message.getDisplay_time() + 1;
                message.setDisplay_time(displayTime);
                initJumpView();
                // The first tick comes after displayTime milliseconds, then one every 1000 ms.
                // Scheduling the same TimerTask twice throws IllegalStateException, so this must
                // run only once per model.
                timer.schedule(task,displayTime, 1000);
            } else {
                handlerUtils.send(1000);
            }
        } else {
            handlerUtils.send(1000);
        }
    }

    private void initJumpView(){
        // Only a can_jump of 1 shows the skip label with the remaining count; any other value
        // hides it.
        if(splashActivityInfo.getCan_jump() == 1){
            jumpView.setVisibility(View.VISIBLE);
            jumpView.setText("点击跳过 "+splashActivityInfo.getDisplay_time());
        }else{
            jumpView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps before any response is stored are ignored.
        if(splashActivityInfo == null){
            return;
        }

        int id = view.getId();
        if(R.id.id_splash_jump_view == id){
            // Both the navigation and the timer stop happen only when a listener is set.
            if(onSplashListener != null){
                onSplashListener.showNextActivity(false);
                stopTimer();
            }
        }else if(R.id.id_splash_image_view == id){
            if(onSplashListener != null){
                // The listener is told first, then the activity's own target opens, tagged as a
                // splash click.
                onSplashListener.showNextActivity(true);
            }
            ActivityManager.gotoActivityInfo(context,splashActivityInfo, ActivityConstants.SPLASH_ACTIVITY);
            stopTimer();
        }
    }

    @Override
    public void onHandleMessage(Message msg) throws Exception {
        // Listener registered with handlerUtils in the constructor; any message leaves the splash
        // as if the image was not tapped.
        if(onSplashListener != null){
            onSplashListener.showNextActivity(false);
        }
    }

    public void stopTimer(){
        // Cancelling a Timer or TimerTask again has no effect, and exceptions are swallowed, so
        // ticks and taps can both call this.
        try{
            if(timer != null){
                timer.cancel();
            }
            if(task != null){
                task.cancel();
            }
        }catch (Exception e){

        }

    }



    private OnSplashListener onSplashListener;

    public void setOnSplashListener(OnSplashListener onSplashListener) {
        this.onSplashListener = onSplashListener;
    }

    public interface OnSplashListener {
        /**
         * isImageClicked is true only for an image tap, which is followed by
         * ActivityManager.gotoActivityInfo.
         */
        void showNextActivity(boolean isImageClicked);
    }
}
