/*
 * Runs the study-card detail page. When the card loads, its open state decides the footer text and
 * which purchase area is visible, and the row of selectable card types is rebuilt. A second list
 * view, built from the study_card_activity model file and hosted in a bottom popup, lists
 * activities for the chosen type. Its StudyCardActivityExtend is linked back here so it can read
 * the chosen type and the loaded card. The open button needs a chosen type, loads that type's
 * activities and shows the popup. A PAY_SUCCESS broadcast reloads the card and closes the popup.
 */
package com.pelroria.module_user.ui.extend.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.ui.view.invite.InviteUserView;
import com.pelroria.app_library.ui.view.popup.PopupMenu;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.module_user.R;
import com.pelroria.module_user.entity.studycard.StudyCardInfo;
import com.pelroria.module_user.entity.studycard.StudyCardTypeInfo;
import com.pelroria.module_user.enums.OpenState;
import com.pelroria.module_user.ui.extend.listmodel.StudyCardActivityExtend;
import com.pelroria.module_user.ui.view.StudyCardTypeView;
import com.pelroria.utillibrary.util.ConvertUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.sys.ScreenUtils;

import java.util.List;

public class StudyCardExtend extends BaseModelExtend<StudyCardInfo> {

    private LinearLayout typeLayout;
    /**
     * Set only by a type row's click listener, and null until the user picks a type, which the
     * open button checks for. A rebuild of the type rows does not reset it.
     */
    private StudyCardTypeView chooseTypeView;
    private ListModelBaseView activityModelView;
    private PopupMenu activityPopup;

    @Override
    protected void initView() {
        super.initView();
        typeLayout = getView(R.id.study_card_type_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        //活动dialog
        activityModelView = new ListModelBaseView(getContext());
        Intent intent = new Intent();
        // Points the list view at the raw model file that describes its request and rows.
        intent.putExtra("FILENAMEMODEL", R.raw.study_card_activity);
        activityModelView.initData(intent);
        // Uses the full screen width and the screen height less 200dp. For example, a 2000px tall
        // screen at density 3 gives 2000 − 600 = 1400px.
        LinearLayout.LayoutParams listModelParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()) - ConvertUtils.dp2px(getContext(), 200));
        listModelParams.gravity = Gravity.BOTTOM;
        activityModelView.setLayoutParams(listModelParams);
        activityModelView.setBackgroundColor(Color.WHITE);
        // The cast requires that the model file names StudyCardActivityExtend. If the extend is
        // null the link stays unset, and that extend's showPayPopup then returns without acting.
        StudyCardActivityExtend listModelExtend = (StudyCardActivityExtend) activityModelView.getBaseExtend();
        if (listModelExtend != null) {
            listModelExtend.setStudyCardExtend(this);
        }
        activityPopup = PopupMenu.newInstance(getContext(), activityModelView);
        activityPopup.init(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        //立即开通
        findViewById(R.id.open_view).setOnClickListener(v -> {
            if (chooseTypeView == null){
                showToast("请先选择学习卡！");
                return;
            }
            // Sends the chosen type's cardTypeId under the key "studyCardId", then runs the list
            // request before the popup appears over this page.
            activityModelView.putRequestParam("studyCardId",chooseTypeView.getTypeInfo().getCardTypeId());
            activityModelView.exec(true);
            activityPopup.showAtLocation(mModelBaseView);
        });
    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg baseRequestMsg, String url, int responseCode, String msg, StudyCardInfo obj) {
        // openState is compared as a string against the OpenState codes. "8001" shows the expiry
        // date and hides both purchase areas. "8003" or "8004" show the buyer count and the invite
        // view. Any other value, including null, "8000" or "8002", shows the buyer count and the
        // buy area.
        String openState = obj.getOpenState();

        String bottomText ;
        if (OpenState.OPEN.getCode().equals(openState)){
            bottomText = "过期时间：" + obj.getExpirationDate();
            getView(R.id.buy_layout).setVisibility(View.GONE);
            getView(R.id.invite_user_view).setVisibility(View.GONE);
        }else if (OpenState.PULL_PERSON.getCode().equals(openState) ||  OpenState.GROUP_PURCHASE.getCode().equals(openState)){
            bottomText = obj.getBuyNumber() + "人已开通";
            getView(R.id.buy_layout).setVisibility(View.GONE);
            getView(R.id.invite_user_view).setVisibility(View.VISIBLE);
            InviteUserView inviteUserView = (InviteUserView) getView(R.id.invite_user_view);
            // The invite view is filled from the whole card object only in the pending-activity
            // case.
            inviteUserView.initData(obj);
        }else {
            bottomText = obj.getBuyNumber() + "人已开通";
            getView(R.id.buy_layout).setVisibility(View.VISIBLE);
            getView(R.id.invite_user_view).setVisibility(View.GONE);
        }
        setViewValue(R.id.bottom_text_view,bottomText);
        List<StudyCardTypeInfo> studyCardTypeInfos = obj.getStudyCardTypeInfos();
        // A reload (PAY_SUCCESS) lists the types anew
        typeLayout.removeAllViews();
        if (EmptyUtils.isNotEmpty(studyCardTypeInfos)){
            for (StudyCardTypeInfo info :studyCardTypeInfos) {
                StudyCardTypeView view = new StudyCardTypeView(getContext());
                view.initData(info);
                // Clearing every row and then marking the tapped one keeps exactly one type
                // chosen. The loop casts every child, so typeLayout must hold only
                // StudyCardTypeView rows.
                view.setOnClickListener(v -> {
                    int childCount = typeLayout.getChildCount();
                    for (int i =0;i< childCount;i++){
                        StudyCardTypeView chooseView = (StudyCardTypeView) typeLayout.getChildAt(i);
                        chooseView.setChoose(false);
                    }
                    view.setChoose(true);
                    this.chooseTypeView = view;
                });
                typeLayout.addView(view);
            }
        }
        // The views are set up before the base class's decision is returned.
        return super.onBeforeRequestSuccess(baseRequestMsg, url, responseCode, msg, obj);
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        // After payment the card is requested again, so the new open state and type rows replace
        // the old ones, and the activity popup closes.
        if ("PAY_SUCCESS".equals(action)){
            mModelBaseView.execRequestMsg();
            activityPopup.dismiss();
        }
    }
    /**
     * 获取当前学习卡
     *
     * @return
     */
    public StudyCardInfo getStudyCardInfo() {
        // Reads the result cached under the request key "studyCard/get" and casts it to a
        // StudyCardInfo.
        return (StudyCardInfo) mModelBaseView.getRequestResult("studyCard/get");
    }

    /**
     * 获取选中的学习卡类型
     *
     * @return
     */
    public StudyCardTypeView getChooseTypeView() {
        // Returns null until the user taps a type row.
        return chooseTypeView;
    }
}
