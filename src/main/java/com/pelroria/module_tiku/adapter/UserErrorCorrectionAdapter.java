/*
 * Binds one user error-correction report per row, with an icon and colour for its processing
 * status and its formatted creation time.
 */
package com.pelroria.module_tiku.adapter;

import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.ui.view.textview.IconFontView;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_tiku.R;
import com.pelroria.utillibrary.util.date.DateUtil;

public class UserErrorCorrectionAdapter extends AutoIntoValAdapter<JSONObject> {
    @Override
    public void convert(BaseViewHolder holder, int position, int viewType, JSONObject data) {
        super.convert(holder, position, viewType, data);
        String disposeStatus = data.getString("disposeStatus");
        IconFontView disposeStatusView = holder.getView(R.id.dispose_status_view);

        // Any status other than pending or in process, including a missing one, falls through to
        // the handled icon.
        if(DictConstants.QuestionDisposeStatus.PENDING.getValue().equals(disposeStatus)){
            //待处理
            disposeStatusView.setText(R.string.icon_font_pending);
            disposeStatusView.setTextColor(Color.parseColor("#F5222D"));
        }else if(DictConstants.QuestionDisposeStatus.IN_PROCESS.getValue().equals(disposeStatus)){
            //处理中
            disposeStatusView.setText(R.string.icon_font_in_process);
            disposeStatusView.setTextColor(Color.parseColor("#D3B92E"));
        }else{
            //已处理
            disposeStatusView.setText(R.string.icon_font_handled);
            disposeStatusView.setTextColor(Color.parseColor("#00C169"));
        }

        // A missing createTime reads as 0 through fastjson's getLongValue before it is formatted
        // with the given pattern.
        holder.setText(R.id.time_view, DateUtil.longToString(data.getLongValue("createTime"),"yyyy-MM-dd HH:mm:ss"));
    }
}
