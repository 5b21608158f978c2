/*
 * Fetches the home data and applies it to the logged-in user. A successful response replaces the
 * stored user info and shows the invite dialog when the user's exam type is in the pull-person or
 * group-purchase open state. The request is built in the constructor but only sent when
 * execRequest is called, so callers chain newInstance(context).execRequest(). Progress, parse
 * results and errors are ignored, which leaves the stored user unchanged on failure.
 */
package com.pelroria.module_activity.viewmodel;

import android.content.Context;

import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.exam.ExamTypeUserInfo;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.view.invite.InviteUserDialog;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.module_activity.R;
import com.pelroria.module_activity.entity.HomeIndexInfo;
import com.pelroria.module_user.enums.OpenState;

public class HomeDataModel implements OnRequestListener<HomeIndexInfo> {
    /**
     * 首页的请求Model
     */
    private RequestModel requestHomeModel;

    private Context context;

    public static HomeDataModel newInstance(Context context) {
        return new HomeDataModel(context);
    }

    private HomeDataModel() {
    }

    private HomeDataModel(Context context) {
        this.context = context;
        // Request settings come from the request_home raw resource; no loading dialog is shown,
        // and this object receives the callbacks.
        requestHomeModel = RequestModel.newInstance(R.raw.request_home, context);
        requestHomeModel.setShowDialog(false);
        requestHomeModel.setOnRequestListener(this);
    }

    /**
     * Sends the home request and returns this, so the call can follow newInstance in one chain.
     */
    public HomeDataModel execRequest() {
        requestHomeModel.execRequest();
        return this;
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String tag_url) {

    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String tag_url, int id, String msg, final HomeIndexInfo data) {
        if (data != null) {
            ExaminationUserInfo userInfo = data.getUserInfo();
            if (userInfo != null) {
                UserInfoManager.getInstance().updateUserInfo(userInfo);

                ExamTypeUserInfo userExamType = userInfo.getUserExamType();
                if(userExamType != null){
                    //如果是拉人或者拼团  展示邀请弹窗
                    if (OpenState.PULL_PERSON.getCode().equals(userExamType.getOpenState())
                            || OpenState.GROUP_PURCHASE.getCode().equals(userExamType.getOpenState())) {
                        // The dialog is built on the context given to newInstance.
                        new InviteUserDialog(context).initData(userExamType).show();
                    }
                }
            }
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String tag_url, int id, String msg, Object data) {

    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String tag_url, int id, Object code, String msg, Object data) {
    }
}
