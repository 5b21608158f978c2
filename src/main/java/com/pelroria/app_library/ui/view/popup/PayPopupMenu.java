/*
 * Shows a bottom payment sheet with two rows and places an order when one is tapped. setOrderData
 * adds order fields to the place_order request model. A row tap adds a pay-way code and runs the
 * request, and onSuccess reads that code back to pass the response to PayManage. init from
 * PopupMenu must run before any tap, because onClick dismisses the window that init builds.
 */
package com.pelroria.app_library.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.R;
import com.pelroria.app_library.utils.PayManage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.sys.ScreenUtils;

public class PayPopupMenu extends PopupMenu implements View.OnClickListener, OnRequestListener<JSONObject> {

    private RequestModel placeOrderApi;
    private PayManage payManage;

    public PayPopupMenu(Context context) {
        super(context, LayoutUtils.inflate(context, R.layout.popup_pay));
        // LinearLayout params are used because init puts this view inside a LinearLayout, where
        // BOTTOM gravity pushes it to the lower edge of a full-height window.
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT);
        laParams.gravity = Gravity.BOTTOM;
        parentView.setLayoutParams(laParams);
        parentView.setBackgroundColor(Color.WHITE);
        initData();
        setListener();
    }

    private void initData() {
        payManage = PayManage.getInstance();
        placeOrderApi = RequestModel.newInstance(R.raw.place_order, context).setShowDialog(true);
    }

    private void setListener() {
        placeOrderApi.setOnRequestListener(this);
        this.parentView.findViewById(R.id.wx_pay_layout).setOnClickListener(this);
        this.parentView.findViewById(R.id.ali_pay_layout).setOnClickListener(this);
    }

    public void setOrderData(String orderName, String bizKey) {
        // Call this before a row is tapped so orderName and bizKey go out with the request that
        // onClick executes.
        placeOrderApi.putRequestParam("orderName", orderName).putRequestParam("bizKey", bizKey);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both rows send the same bizType and differ only in payWay, which onSuccess later matches
        // to pick the payment call.
        if (viewId == R.id.wx_pay_layout) {
            placeOrderApi.putRequestParam("payWay", "201004").putRequestParam("bizType", "200801")
                    .execRequest();
        } else if (viewId == R.id.ali_pay_layout) {
            placeOrderApi.putRequestParam("payWay", "201003").putRequestParam("bizType", "200801")
                    .execRequest();
        }
        // Closes the sheet once the request has started; results come back through this object's
        // request callbacks.
        this.dismiss();
    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int id, String message, JSONObject data) {
        // payWay is read from the request that produced this response, so each result follows the
        // row that started it: payAlipay gets only the body string, payWxpay gets the whole data
        // object.
        String payway = (String) requestMsg.getRequestParam("payWay");
        if ("201003".equals(payway)) {
            payManage.payAlipay(context, data.getString("body"), "");
        } else if ("201004".equals(payway)) {
            payManage.payWxpay(context, data, "");
        }
    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int id, Object code, String message, Object o) {
        ToastUtils.showShortToast(context, message);
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {

    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int id, String message, Object o) {

    }
}
