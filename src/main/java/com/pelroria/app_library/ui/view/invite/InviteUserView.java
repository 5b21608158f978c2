/*
 * Panel that shows an invite activity's summary and a fixed number of invitee slots. Tapping the
 * share view sends a mini-program invite to a WeChat chat. initData must run before any tap,
 * because onClick reads the stored StudyCardUserInfo for the order id. Slot rows come from
 * item_invite_user; the first slots are filled from the invite list in order, and the rest stay as
 * inflated.
 */
package com.pelroria.app_library.ui.view.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.pelroria.app_library.R;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.base.StudyCardUserInfo;
import com.pelroria.app_library.entity.user.UserAccountInviteInfo;
import com.pelroria.app_library.ui.view.imageview.ShapeImageView;
import com.pelroria.app_library.utils.PayManage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class InviteUserView extends LinearLayout implements View.OnClickListener {
    private TextView activitySynopsis, inviteUserNumber;
    private LinearLayout inviteUserLayout;
    private StudyCardUserInfo inviteUser;

    public InviteUserView(Context context) {
        this(context, null);
    }

    public InviteUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs inflate, then view lookup, then listeners, because each step needs the views added by
     * the one before.
     */
    public InviteUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout();
        initView();
        setListener();
    }

    private void setLayout() {
        LayoutUtils.inflate(getContext(), R.layout.layout_invite_user, this);
    }

    private void initView() {
        activitySynopsis = findViewById(R.id.activity_synopsis);
        inviteUserNumber = findViewById(R.id.invite_user_number);
        inviteUserLayout = findViewById(R.id.invite_user_layout);
    }

    private void setListener() {
        findViewById(R.id.share_view).setOnClickListener(this);
    }

    /**
     * Rebuilds the slots on every call, and removeAllViews keeps repeated calls from stacking
     * rows. Example: activityNumber 3 with two invite infos gives two filled rows and one empty
     * row. Infos beyond activityNumber are not shown.
     */
    public void initData(StudyCardUserInfo userInfo) {
        this.inviteUser = userInfo;
        int lNumber = userInfo.getActivityNumber();
        activitySynopsis.setText(userInfo.getActivitySynopsis());
        inviteUserNumber.setText(String.valueOf(lNumber));
        inviteUserLayout.removeAllViews();
        List<UserAccountInviteInfo> inviteInfos = userInfo.getUserInviteInfos();
        boolean hasInviteInfos = EmptyUtils.isNotEmpty(inviteInfos);

        for (int i = 0; i < lNumber; i++) {
            View lView = LayoutUtils.inflate(getContext(), R.layout.item_invite_user);
            // The size check keeps get(i) in range when there are fewer invitees than slots. A
            // null entry also leaves its row as inflated.
            if (hasInviteInfos && inviteInfos.size() > i) {
                UserAccountInviteInfo lUserAccountInviteInfo = inviteInfos.get(i);
                if (lUserAccountInviteInfo != null) {
                    ShapeImageView imageView = lView.findViewById(R.id.user_header_view);
                    imageView.setImgUrl(lUserAccountInviteInfo.getAvatarUrl(), R.mipmap.icon_default_avatar);
                    TextView userView = lView.findViewById(R.id.user_name_view);
                    userView.setText(lUserAccountInviteInfo.getUserName());
                }
            }
            inviteUserLayout.addView(lView);
        }
    }

    @Override
    public void onClick(View view) {
        ToastUtils.showLongToast(getContext(), "分享了");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=" +
                getContext().getPackageName(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id，用《管理-设置-账号设置-开发者资料-原始ID》获取
        // getUserInfo() and inviteUser must be non-null here. If initData has not been called,
        // inviteUser is null and this line throws.
        miniProgramObj.path = "/pages/tab/home/home?inviteAccountId="+UserInfoManager.getInstance().getUserInfo().getAccountId()
                + "&inviteBizType=210002&inviteBizKey=" + inviteUser.getOrderId();
        //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "示例应用，做真好题";                  // 小程序消息title
        msg.description = "智能备考，医学考试必备，智能推荐题目，备考更高效！";        // 小程序消息desc
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_share_image);

        // Encodes the icon as PNG to fill thumbData; PNG ignores the quality value of 100.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        msg.thumbData = output.toByteArray();             //小程序消息封面图片，小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = "miniProgram";
        req.scene = SendMessageToWX.Req.WXSceneSession;   // 目前只支持会话和支持分享到好友，WXSceneSession是分享到好友会话，WXSceneTimeline是点击分享到朋友圈

        // Sends through the API object obtained from PayManage, and the return value of sendReq is
        // not used.
        PayManage.getInstance().getWXApi(getContext()).sendReq(req);
    }
}
