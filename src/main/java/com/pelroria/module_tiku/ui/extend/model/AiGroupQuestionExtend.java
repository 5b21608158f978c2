/*
 * Collects the options for an AI question set from three tag layouts: question types, sources and
 * number of questions. In the types layout, tag 0 excludes the others: selecting it unchecks every
 * other tag, and selecting any other tag unchecks it. A click on make_question_view checks the
 * three selections and, when none is empty, starts MakeQuestionExtend with them as intent extras.
 * Every event, including that click, still passes to the base handler at the end.
 */
package com.pelroria.module_tiku.ui.extend.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.ui.view.tagview.FlowLayout;
import com.pelroria.app_library.ui.view.tagview.TagFlowLayout;
import com.pelroria.app_library.ui.view.tagview.TagView;
import com.pelroria.app_library.ui.view.tagview.inter.OnTagListener;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.module_tiku.R;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.tikulibrary.utils.StringUtils;

import java.util.Set;

/**
 * <pre>
 *      @description  : Ai组题
 * </pre>
 */
public class AiGroupQuestionExtend extends BaseModelExtend {
    private TagFlowLayout typesView, sourcesView, makeNumberView;

    @Override
    protected void initView() {
        super.initView();
        typesView = findViewById(R.id.types_view);
        sourcesView = findViewById(R.id.sources_view);
        makeNumberView = findViewById(R.id.make_number_view);
    }

    @Override
    protected void setListener() {
        super.setListener();
        typesView.setOnTagListener(new OnTagListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet, int position, boolean isSelected) {
                // Only selections are handled; unchecking a tag leaves the others as they are.
                if (isSelected) {
                    if (position == 0) {
                        int size = typesView.getDataSize();
                        // Starts at 1 so tag 0 stays checked; with four tags, tags 1 to 3 are
                        // unchecked.
                        for (int i = 1; i < size; i++) {
                            TagView tagView = (TagView) typesView.getChildAt(i);
                            typesView.setChildChecked(tagView, i, false);
                        }
                    } else {
                        // Choosing a specific type clears tag 0, so tag 0 and the specific types
                        // are never checked together.
                        TagView tagView = (TagView) typesView.getChildAt(0);
                        typesView.setChildChecked(tagView, 0, false);
                    }
                }
            }

            @Override
            public boolean onClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject params, boolean isControlExec, Object... objects) {
        int id = view.getId();
        // The checks run in the order sources, number, types; the first empty one shows its toast
        // and the method returns at once without launching.
        if (R.id.make_question_view == id) {
            String sources = sourcesView.getValue();
            if (StringUtils.isEmpty(sources)) {
                showToast("请选择组题来源！");
                return !super.onBeforeEvent(view, eventMessage, params, isControlExec, objects);
            }
            String makeNumber = makeNumberView.getValue();
            if (StringUtils.isEmpty(makeNumber)) {
                showToast("请选择做题数量！");
                return !super.onBeforeEvent(view, eventMessage, params, isControlExec, objects);
            }
            String types = typesView.getValue();
            if (StringUtils.isEmpty(types)) {
                showToast("请选择题目类型！");
                return !super.onBeforeEvent(view, eventMessage, params, isControlExec, objects);
            }

            // The values go on as the strings returned by getValue, and the title argument is
            // empty for this type.
            MakeQuestionExtend.initStart(mContext, MakeQuestionType.AI_GROUP_QUESTION, "")
                    .putIntent("makeNumber", makeNumber)
                    .putIntent("questionTypes", types)
                    .putIntent("questionSource", sources)
                    .start();
        }
        // Reached after a successful launch as well, so the base handler runs for this click and
        // for every other view.
        return super.onBeforeEvent(view, eventMessage, params, isControlExec, objects);
    }
}
