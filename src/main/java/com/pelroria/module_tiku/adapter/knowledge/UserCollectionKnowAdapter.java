/*
 * Binds a knowledge-point JSON object to a row with the collection count background; tapping the
 * row opens collected-question practice for that knowledge point.
 */
package com.pelroria.module_tiku.adapter.knowledge;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_tiku.R;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.module_tiku.ui.extend.model.MakeQuestionExtend;

public class UserCollectionKnowAdapter extends AutoIntoValAdapter<JSONObject> {

    @Override
    public void convert(BaseViewHolder holder, int position, int itemViewType, final JSONObject data) {
        super.convert(holder, position, itemViewType, data);

        TextView countView=holder.getView(R.id.count_view);
        // Set on every bind so the count view always carries this adapter's background.
        countView.setBackgroundResource(R.drawable.bg_collection_know_number);

        holder.setClick(R.id.user_know_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read from the JSON by key only when tapped: knowledgeNames becomes
                // the screen title and knowledgeId the extra.
                MakeQuestionExtend.initStart(mContext, MakeQuestionType.COLLECTION_QUESTION, data.getString("knowledgeNames"))
                        .putIntent("knowledgeId", data.getString("knowledgeId"))
                        .start();
            }
        });
    }

}
