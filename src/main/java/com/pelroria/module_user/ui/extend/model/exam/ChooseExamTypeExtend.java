/*
 * Lets a logged-in user pick an exam category from a cascading list and submit it. The current
 * user and their saved exam type come from UserInfoManager. When the list request succeeds, the
 * cascade view is filled with the returned categories and that saved type. Each pick arrives
 * through onChoose, which updates the summary label and the confirm button and remembers the
 * choice. Pressing confirm adds the choice's code to the event parameters, a successful
 * choose_exam_type call writes the new type back to UserInfoManager, and a received broadcast
 * reloads user data and repeats the list request.
 */
package com.pelroria.module_user.ui.extend.model.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.exam.ExamTypeMessage;
import com.pelroria.app_library.entity.exam.ExamTypeUserInfo;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.ui.view.choose.CascadeChooseView;
import com.pelroria.app_library.ui.view.choose.OnCascadeChooseListener;
import com.pelroria.app_library.ui.view.textview.IconFontView;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.module_user.R;

import java.util.List;

public class ChooseExamTypeExtend extends BaseModelExtend<List<ExamTypeMessage>> implements OnCascadeChooseListener<ExamTypeMessage> {

    private TextView confirmView;
    private CascadeChooseView cascadeChooseView;
    private IconFontView examTypeIconView;
    private TextView chooseExamTypeView;
    /******************Data******************/
    private ExaminationUserInfo userInfo;
    /**
     * userExamType is the user's saved type and is handed to the cascade view as its starting
     * selection; chooseExamType is the latest pick from onChoose, and it is null until a pick
     * arrives or after a deselection.
     */
    private ExamTypeUserInfo userExamType;
    private ExamTypeMessage chooseExamType;

    @Override
    protected void initView() {
        super.initView();
        confirmView = findViewById(R.id.confirm_view);
        examTypeIconView = findViewById(R.id.exam_type_icon_view);
        cascadeChooseView = findViewById(R.id.cascade_choose_view);
        chooseExamTypeView = findViewById(R.id.choose_exam_type_view);

    }

    @Override
    protected void initData() {
        super.initData();
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no logged-in user, userExamType keeps whatever value it already had.
        if (userInfo != null) {
            userExamType = userInfo.getUserExamType();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        cascadeChooseView.setOnCascadeChooseListener(this);
    }

    @Override
    public boolean onBeforeExecRequest(RequestMsg requestMsg) {
        // When no user info was loaded, the hook answers false itself instead of asking the base
        // class.
        if (userInfo == null) {
            return false;
        }
        return super.onBeforeExecRequest(requestMsg);
    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String method, int requestId, String msg, List<ExamTypeMessage> examTypeInfos) {
        // The saved exam type is passed along with the list so the cascade view can mark it.
        cascadeChooseView.initCascadeData(examTypeInfos, userExamType);
        return super.onBeforeRequestSuccess(requestMsg, method, requestId, msg, examTypeInfos);
    }

    @Override
    public void onChoose(ExamTypeMessage examTypeInfo) {
        // A null pick means nothing is selected, so the confirm button is disabled and the label
        // and icon go back to gray.
        if (examTypeInfo != null) {
            confirmView.setEnabled(true);
            chooseExamTypeView.setText("已选择:" + examTypeInfo.getExamTypeName());
            examTypeIconView.setTextColor(ContextCompat.getColor(getContext(), R.color.titleBarColor));
            chooseExamTypeView.setTextColor(ContextCompat.getColor(getContext(), R.color.titleBarColor));
        } else {
            confirmView.setEnabled(false);
            chooseExamTypeView.setText("暂未选择考试分类");
            examTypeIconView.setTextColor(Color.parseColor("#515151"));
            chooseExamTypeView.setTextColor(Color.parseColor("#515151"));
        }
        this.chooseExamType = examTypeInfo;
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject eventParam, boolean isVerify, Object... params) {
        // Confirm is refused with a toast while nothing is chosen; otherwise examTypeCode is put
        // into eventParam before the base class handles the event.
        if (R.id.confirm_view == view.getId()) {
            if (chooseExamType == null) {
                showToast("暂未选择考试分类，请选择！");
                return false;
            }
            eventParam.put("examTypeCode", chooseExamType.getExamTypeCode());
        }
        return super.onBeforeEvent(view, eventMessage, eventParam, isVerify, params);
    }

    @Override
    public boolean onBeforeEventSuccess(BaseRequestMsg requestMsg, String method, int requestId, String msg, Object data, EventMessage eventMessage) {
        // Only the choose_exam_type call carries an ExamTypeUserInfo to store; other event results
        // go straight to the base class.
        if (method.contains("examination/choose_exam_type")) {
            UserInfoManager.getInstance().updateUserExamType((ExamTypeUserInfo) data);
            showToast("切换考试分类成功！");
        }
        return super.onBeforeEventSuccess(requestMsg, method, requestId, msg, data, eventMessage);
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        // initData runs first so the repeated request and onBeforeRequestSuccess see the current
        // user and saved type.
        initData();
        mModelBaseView.execRequestMsg();
    }
}
