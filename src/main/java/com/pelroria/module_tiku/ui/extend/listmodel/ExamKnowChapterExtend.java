/*
 * Shows exam knowledge areas in an expandable list and marks the knowledge item the user last
 * worked on. Before data is parsed, initMakeKnow finds the group whose children contain the stored
 * id, passes both ids to the adapter and expands that group. All groups are then expanded.
 * Exam-type, login and logout broadcasts reload the list, while UPDATE_MAKE_KNOWLEDGE rescans the
 * data already held.
 */
package com.pelroria.module_tiku.ui.extend.listmodel;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.ui.extend.base.BaseListModelExtend;
import com.pelroria.module_tiku.adapter.ExamKnowledgeAdapter;
import com.pelroria.module_tiku.entity.ExamKnowledgeMessage;
import com.pelroria.tikulibrary.utils.EmptyUtils;
import com.pelroria.tikulibrary.utils.StringUtils;

import java.util.List;

/**
 * <pre>
 *      @description  : 考试试卷领域信息
 * </pre>
 */
public class ExamKnowChapterExtend extends BaseListModelExtend<ExamKnowledgeMessage> {
    protected ExpandableListView expandableView;

    protected ExamKnowledgeAdapter knowledgeAdapter;

    @Override
    protected void initView() {
        super.initView();
        // The base view's main view is cast to ExpandableListView, so this list model must use
        // one.
        expandableView=(ExpandableListView) mListModelBaseView.getMainView();
    }

    @Override
    protected void initData() {
        super.initData();
        knowledgeAdapter=(ExamKnowledgeAdapter) mAdapter;
    }

    @Override
    public boolean onBeforeParseData(List<ExamKnowledgeMessage> datas) {
        // The mark is set before the base parsing runs, and expandAllExpandable then opens the
        // groups.
        initMakeKnow(datas);
        mListModelBaseView.expandAllExpandable();
        return super.onBeforeParseData(datas);
    }

    /**
     * Stops at the first match: if the stored id is a child of the third group, the adapter gets
     * that id and the third group's id, and the group at index 2 is expanded. Nothing happens when
     * the stored id is empty, the list is empty or no child matches.
     */
    protected void initMakeKnow(List<ExamKnowledgeMessage> datas){
        String makeKnowId=UserInfoManager.getInstance().getMakeKnowId();
        if(!StringUtils.isEmpty(makeKnowId) && EmptyUtils.isListNotEmpty(datas)){
            int size=datas.size();
            for (int i = 0; i < size; i++) {
                ExamKnowledgeMessage examKnowledgeMessage=datas.get(i);
                for (ExamKnowledgeMessage knowMessage:examKnowledgeMessage.getKnowledgeInfos()){
                    if(knowMessage.getKnowledgeId().equals(makeKnowId)){
                        knowledgeAdapter.initMakeKnowId(makeKnowId,examKnowledgeMessage.getKnowledgeId());
                        expandableView.expandGroup(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent, String action) {
        super.onReceive(context, intent, action);
        if ("UPDATE_EXAM_TYPE_ACTION".equals(action) || "LOGIN_ACTION".equals(action) || "EXIT_LOGIN_ACTION".equals(action)) {
            // These actions change which areas the list should hold, so the list re-runs exec with
            // true.
            mListModelBaseView.exec(true);
        }else if("UPDATE_MAKE_KNOWLEDGE".equals(action)){
            // Only the mark changes here; the current mDatas are rescanned without a new request.
            initMakeKnow(mDatas);
        }
    }
}
