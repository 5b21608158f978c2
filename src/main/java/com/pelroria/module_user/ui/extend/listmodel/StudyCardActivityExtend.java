/*
 * Drives the activity list that StudyCardExtend hosts in its bottom popup. It adds a header above
 * the rows and builds one payment popup for reuse. It turns a tapped activity into an order.
 * StudyCardExtend must pass itself in through setStudyCardExtend first, because the order name
 * draws on that page's loaded card and chosen type.
 */
package com.pelroria.module_user.ui.extend.listmodel;

import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.extend.base.BaseListModelExtend;
import com.pelroria.app_library.ui.view.popup.PayPopupMenu;
import com.pelroria.module_user.R;
import com.pelroria.module_user.entity.studycard.StudyCardActivityInfo;
import com.pelroria.module_user.entity.studycard.StudyCardTypeInfo;
import com.pelroria.module_user.ui.extend.model.StudyCardExtend;

public class StudyCardActivityExtend extends BaseListModelExtend {
    private PayPopupMenu payPopup;
    private StudyCardExtend studyCardExtend;

    @Override
    protected void initView() {
        super.initView();
        mListModelBaseView.addHeaderView(R.layout.header_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created once and reused for every tap; each showPayPopup call overwrites the order data
        // with setOrderData.
        payPopup = new PayPopupMenu(getContext());
        payPopup.init(true);
    }

    public void setStudyCardExtend(StudyCardExtend studyCardExtend) {
        this.studyCardExtend = studyCardExtend;
    }

    /**
     * 显示支付弹框
     * @param data
     */
    public void showPayPopup(StudyCardActivityInfo data) {
        // Without the link to the detail page there is no card or chosen type to name, so the tap
        // is ignored.
        if (studyCardExtend == null)
            return;
        ExaminationUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        StudyCardTypeInfo typeInfo = studyCardExtend.getChooseTypeView().getTypeInfo();
        // Joins four names with hyphens: exam type, card name, chosen card type, and activity. For
        // example "A", "B", "C" and "D" give "A-B-C-D". The chosen type is present because
        // StudyCardExtend opens this list only after a type is picked.
        String orderName=  userInfo.getUserExamType().getExamTypeName()+"-"+studyCardExtend.getStudyCardInfo().getStudyCardName()+"-"+typeInfo.getCardTypeName()+"-"+data.getActivityName();
        payPopup.setOrderData(orderName,String.valueOf(data.getActivityId()));
        // The popup is anchored on the detail page's view, not on the activity list.
        payPopup.showAtLocation(studyCardExtend.getCommonModelView());
    }
}
