/*
 * Shows the signed-in user's profile summary (avatar, name, questions done, referrals, days
 * learning), or placeholders when no one is logged in, and reruns that fill whenever a login,
 * logout, user-update or exam-type broadcast arrives. initView must bind the avatar and grid views
 * before initData fills them and before setListener attaches the grid's click handler. Taps on the
 * service-center grid are routed by the tapped tab's label to agreement or help web pages,
 * model-driven screens, WeChat customer service or app sharing. Every framework event first goes
 * through the shared login check.
 */
package com.pelroria.module_user.ui.extend.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelroria.app_library.constants.Constants;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.ui.view.gridview.TabGridView;
import com.pelroria.app_library.ui.view.imageview.ShapeImageView;
import com.pelroria.app_library.utils.ShareUtils;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.module_user.R;
import com.pelroria.utillibrary.util.ConstUtils;
import com.pelroria.utillibrary.util.date.TimeUtils;

public class UserPageModelExtend extends BaseModelExtend implements AdapterView.OnItemClickListener {
    private ShapeImageView userHeadView;
    private TabGridView serviceCenterView;
    private ShareUtils shareUtils;

    @Override
    protected void initView() {
        super.initView();
        userHeadView = findViewById(R.id.user_header_view);
        serviceCenterView = findViewById(R.id.service_center_view);
    }

    @Override
    protected void initData() {
        super.initData();
        initUserInfoData();
    }

    /**
     * Runs on init and again on login, logout, user-update and exam-type broadcasts. Both branches must set
     * every field, or values from the previous user stay on screen. A null user info means no one
     * is logged in.
     */
    private void initUserInfoData() {
        ExaminationUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            userHeadView.setImgUrl(userInfo.getAvatarUrl(), R.mipmap.icon_default_avatar);
            setViewValue(R.id.user_nick_view, userInfo.getUserName()).
                    setViewValue(R.id.total_make_number, userInfo.getTotalMakeNumber() + "道")
                    .setViewValue(R.id.recommend_account_number, userInfo.getRecommendAccountNumber() + "人");
            // The span is taken in whole days from the account's creation time; adding one counts
            // the creation day, so an account created today shows 1天 rather than 0天.
            long dayTimeSpan = TimeUtils.getTimeSpanByNow(userInfo.getCreateTime(), ConstUtils.TimeUnit.DAY);
            setViewValue(R.id.learning_days, (dayTimeSpan + 1) + "天");
        } else {
            userHeadView.setImageResource(R.mipmap.icon_default_avatar);
            setViewValue(R.id.user_nick_view, "请先登录").setViewValue(R.id.total_make_number, "**道").setViewValue(R.id.recommend_account_number, "**人")
                    .setViewValue(R.id.learning_days, "**天");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        serviceCenterView.setOnItemClickListener(this);
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject jsonObject,
                                 boolean isVerify, Object... objects) {
        // The login check's result is returned as the go-ahead for every event this extend
        // handles, so any bound action is gated on it.
        return UserInfoManager.getInstance().checkLoginGoto(mContext);
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        // Only these four actions refresh the profile; other broadcasts are left to the base
        // class.
        if ("UPDATE_EXAM_TYPE_ACTION".equals(action) || "LOGIN_ACTION".equals(action) || "EXIT_LOGIN_ACTION".equals(action)
                || "UPDATE_USER_ACTION".equals(action)) {
            initUserInfoData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branches match on the tab's visible text, so a renamed label silently falls through
        // every case and the tap does nothing.
        String tabText = serviceCenterView.getTabText(position);
        if ("服务协议".equals(tabText) || "隐私协议".equals(tabText)) {
            // Both agreement tabs open under the same page title; only the URL differs, defaulting
            // to the service agreement.
            String title = "用户注册及使用APP隐私协议", url = UrlConstant.SERVICE_AGREEMENT_PAGE_URL;
            if ("隐私协议".equals(tabText)) {
                url = UrlConstant.PRIVACY_AGREEMENT_PAGE_URL;
            }
            WebViewExtend.start(mContext, title, url);
        } else if ("关于我们".equals(tabText)) {
            ActivityUtils.init(mContext, ModelActivity.class).putIntent("FILENAMEMODEL", R.raw.about_us).start();
        } else if ("常见问题".equals(tabText)) {
            // The query string stays empty for a guest, so the FAQ page gets an empty string; for
            // a user it reads nickname=…&avatar=…&openid=…, with the user id sent as openid.
            StringBuffer sb = new StringBuffer();
            ExaminationUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
                sb.append("nickname=").append(userInfo.getUserName()).append("&avatar=")
                        .append(userInfo.getAvatarUrl()).append("&openid=")
                        .append(userInfo.getUserId());
            }
            WebViewExtend.start(mContext, tabText, UrlConstant.FAQ_WEB_URL, sb.toString());
        } else if ("意见反馈".equals(tabText)) {
            ActivityUtils.init(mContext, ModelActivity.class).putIntent("FILENAMEMODEL", R.raw.feed_back).start();
        } else if ("学习卡".equals(tabText)) {
            // The study-card screen opens only after the login check passes.
            if (UserInfoManager.getInstance().checkLoginGoto(mContext)) {
                ActivityUtils.init(mContext, ModelActivity.class).putIntent("FILENAMEMODEL", R.raw.study_card).start();
            }
        } else if ("联系客服".equals(tabText)) {
            // Two checks run in order: the dialog for a missing WeChat app returns early, then the
            // installed app's API level is compared with the SDK's customer-service minimum.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Constants.WX_APP_ID);
            if (!api.isWXAppInstalled()) {
                DialogUtil.showMessageDialog(getContext(), "提示", "未安装微信，请安装微信后使用！", "确定", (builder, dialog, btnText) -> builder.dismiss());
                return;
            }
            if (api.getWXAppSupportAPI() >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_CORP_ID";
                req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
                api.sendReq(req);
            } else {
                // Older WeChat versions get a dialog whose button copies the service account name
                // to the clipboard instead.
                DialogUtil.showMessageDialog(getContext(), "提示", "微信版本过久，请添加微信客服，微信号：kefu_example", "复制微信号", (builder, dialog, btnText) -> {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", "kefu_example"));
                    Toast.makeText(getContext(), "客服微信号复制成功!", Toast.LENGTH_SHORT).show();
                });
            }
        } else if ("推荐我们".equals(tabText)) {
            // The share helper is kept in a field so a later permission result can be handed back
            // to the same instance.
            shareUtils = ShareUtils.newInstance(getActivity());
            shareUtils.shareApp();
        } else if ("更新说明".equals(tabText)) {
            // Update notes open in the list-style model screen, unlike the other model-driven
            // tabs.
            ActivityUtils.init(mContext, ListModelActivity.class).putIntent("FILENAMEMODEL", R.raw.update_desc).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The share waits for the storage permission
        if (shareUtils != null) {
            shareUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
