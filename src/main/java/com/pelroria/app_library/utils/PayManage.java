/*
 * Starts WeChat and Alipay payments and reports finished Alipay results. payWxpay copies order
 * fields from a server JSONObject into a PayReq and sends it through an IWXAPI from getWXApi; this
 * class does not handle its result. payAlipay runs PayTask on a new thread, tags the result map
 * with extData and posts it to a Handler. On success the Handler broadcasts PAY_SUCCESS with that
 * tag and shows a toast. The singleton holds the LibraryApplication used for broadcasts and
 * toasts.
 */
package com.pelroria.app_library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelroria.app_library.R;
import com.pelroria.app_library.entity.AliPayResult;
import com.pelroria.app_library.ui.LibraryApplication;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.Map;

public class PayManage {

    private LibraryApplication application;
    private static PayManage instance;

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that race on the first call from each creating one.
     */
    public static PayManage getInstance(){
        if(instance == null){
            synchronized (PayManage.class){
                if(instance == null){
                    instance = new PayManage();
                }
            }
        }
        return instance;
    }

    private PayManage(){
        this.application = LibraryApplication.getInstance();
    }

    public IWXAPI getWXApi(Context context){
        // A new IWXAPI is made and registered on each call.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp("YOUR_WX_APP_ID");
        return iwxapi;
    }

    public void payWxpay(Context context, JSONObject object, String type){
        PayReq request = new PayReq();
        // The JSON keys must match exactly: "timestamp" fills timeStamp and "package" fills
        // packageValue. A missing key leaves that field null.
        request.appId = object.getString("appId");
        request.partnerId = object.getString("partnerId");
        request.prepayId = object.getString("prepayId");
        request.nonceStr = object.getString("nonceStr");
        request.timeStamp = object.getString("timestamp");
        request.packageValue = object.getString("package");
        request.sign = object.getString("sign");
        // The caller's type travels in extData so the payment response can be matched to its
        // purpose.
        request.extData = type;
        //getWXApi会先将应用注册到微信
        IWXAPI iwxapi = getWXApi(context);
        iwxapi.sendReq(request);
    }

    public void payAlipay(final Context context, final String payInfo, final String extData) {
        Runnable payRunnable = () -> {
            // The context must be an Activity. Any other type fails the cast on the worker thread.
            PayTask alipay = new PayTask((Activity) context);
            Map<String, String> result = alipay.payV2(payInfo, true);
            // The tag is added to the result map so the Handler can read it through
            // AliPayResult.getExtData.
            result.put("extData", extData);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void sendPaySuccessBroadCast(String payType){
        BroadCastUtils broadCastUtils = BroadCastUtils.getInstance(application);
        // The extra is added only for a non-empty payType, so PAY_SUCCESS can be sent without
        // PAY_TYPE_INFO_KEY.
        if(EmptyUtils.isNotEmpty(payType)) {
            broadCastUtils.putIntent("PAY_TYPE_INFO_KEY", payType);
        }
        broadCastUtils.sendBroadCast("PAY_SUCCESS");
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the thread of the
     * first getInstance call. That thread needs a Looper, and results come back to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                sendPaySuccessBroadCast(payResult.getExtData());
                ToastUtils.showShortToast(application, application.getString(R.string.pay_success));
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtils.showShortToast(application, application.getString(R.string.pay_failed) + payResult.getMemo());
            }
        }
    };
}
