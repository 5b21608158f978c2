/*
 * Binds an expandable list of knowledge points, with parent points as groups and their sub-points
 * as children, and tags the pair currently being practised. Tapping a child's practise button has
 * two paths. If a screen was set through setMakeQuestionExtend, it reloads questions there and
 * moves the tag to that child; otherwise it opens a new exercise screen. The tag follows the
 * makeKnowId and makeParentKnowId pair, which initMakeKnowId always sets together.
 */
package com.pelroria.module_tiku.adapter;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.exam.ExamTypeUserInfo;
import com.pelroria.app_library.ui.view.textview.IconFontView;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValExpandAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_tiku.R;
import com.pelroria.module_tiku.entity.ExamKnowledgeMessage;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.module_tiku.ui.extend.model.MakeQuestionExtend;
import com.pelroria.tikulibrary.view.textview.TagTextView;
import com.pelroria.utillibrary.util.ToastUtils;

public class ExamKnowledgeAdapter extends AutoIntoValExpandAdapter<ExamKnowledgeMessage> {
    /**
     * 正在做题的知识标签ID
     */
    private String makeKnowId;
    /**
     * 正在做题的知识的父标签的ID
     */
    private String makeParentKnowId;

    @Override
    public void convertGroupView(BaseViewHolder holder, int groupPosition, int groupType, boolean isExpanded, ExamKnowledgeMessage knowledgeInfo) {
        super.convertGroupView(holder, groupPosition, groupType, isExpanded, knowledgeInfo);
        IconFontView iconFontView = holder.getView(R.id.arrow_head_view);
        // The arrow is flipped about its X axis: 0 when expanded, 180 when collapsed.
        iconFontView.setRotationX(isExpanded ? 0 : 180);

        TagTextView tagTextView = holder.getView(R.id.knowledge_name_view);
        // A group is tagged when its id equals makeParentKnowId; before any marker is set the ids
        // are null, so nothing is tagged.
        if(knowledgeInfo.getKnowledgeId().equals(makeParentKnowId)){
            tagTextView.setContentAndTag(knowledgeInfo.getKnowledgeName(), "正在做");
        }else{
            tagTextView.setText(knowledgeInfo.getKnowledgeName());
        }
    }

    @Override
    public void convertChildView(BaseViewHolder holder, int groupPosition, int childPosition, int childType, boolean isLastChild, Object child) {
        super.convertChildView(holder, groupPosition, childPosition, childType, isLastChild, child);
        ExamKnowledgeMessage examKnowledgeInfo = (ExamKnowledgeMessage) child;

        TagTextView tagTextView = holder.getView(R.id.knowledge_name_view);
        if(examKnowledgeInfo.getKnowledgeId().equals(makeKnowId)){
            tagTextView.setContentAndTag(examKnowledgeInfo.getKnowledgeName(), "正在做");
        }else{
            tagTextView.setText(examKnowledgeInfo.getKnowledgeName());
        }

        Integer totalNumber = examKnowledgeInfo.getTotalNumber();
        // A sub-point with no questions gets a disabled button, so the listener below only fires
        // when the total is positive.
        holder.getView(R.id.make_question_view).setEnabled(totalNumber > 0);
        holder.getView(R.id.make_question_view).setOnClickListener(view -> {
            ExamTypeUserInfo userExamType = UserInfoManager.getInstance().getUserExamType();
            // Without a selected exam type the tap only shows a toast.
            if(userExamType != null){
                ExamKnowledgeMessage groupInfo = (ExamKnowledgeMessage) getGroup(groupPosition);
                // The title joins the group and child names with a space: group "A" and child "B"
                // give "A B".
                String knowledgePath = new StringBuffer(groupInfo.getKnowledgeName()).append(" ").append(examKnowledgeInfo.getKnowledgeName()).toString();
                if(makeQuestionExtend != null){
                    JSONObject extendObj = new JSONObject();
                    extendObj.put("knowledgeId", examKnowledgeInfo.getKnowledgeId());
                    // The in-screen path passes the child id in an extend object, closes the
                    // catalog popup and moves the marker, which redraws the list.
                    makeQuestionExtend.execQuestion(knowledgePath, extendObj);
                    makeQuestionExtend.dismissCatalogPopup();
                    initMakeKnowId(examKnowledgeInfo.getKnowledgeId(), groupInfo.getKnowledgeId());
                }else{
                    // The new-screen path passes the same id as an intent extra and leaves the
                    // marker unchanged.
                    MakeQuestionExtend.initStart(mContext, MakeQuestionType.EXERCISE_QUESTION,knowledgePath)
                            .putIntent("knowledgeId", examKnowledgeInfo.getKnowledgeId())
                            .start();
                }
            }else{
                ToastUtils.showShortToast(mContext, "请先选择考试分类！");
            }

        });
    }

    /**
     * Redraws every row, so the old tag is cleared and the new one is shown.
     */
    public void initMakeKnowId(String makeKnowId, String makeParentKnowId){
        this.makeKnowId = makeKnowId;
        this.makeParentKnowId = makeParentKnowId;
        notifyDataSetChanged();
    }

    private MakeQuestionExtend makeQuestionExtend;
    public void setMakeQuestionExtend(MakeQuestionExtend makeQuestionExtend) {
        this.makeQuestionExtend = makeQuestionExtend;
    }
}
