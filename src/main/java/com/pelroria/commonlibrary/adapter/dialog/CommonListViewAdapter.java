/*
 * Binds ListDialogItemMessage rows for a list dialog, showing an optional icon, the item text and
 * a divider that is hidden under the last row.
 */
package com.pelroria.commonlibrary.adapter.dialog;

import android.content.Context;
import android.view.View;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.adapter.base.CommonAdapter;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogItemMessage;

import java.util.List;

public class CommonListViewAdapter extends CommonAdapter<ListDialogItemMessage> {

    public CommonListViewAdapter(Context context, List<ListDialogItemMessage> datas, Integer itemLayoutId) {
        super(context, datas, itemLayoutId);
    }

    @Override
    public void convert(BaseViewHolder holder, int pos, int itemViewType, ListDialogItemMessage t) {
        Integer iconId = t.getIconId();
        // Hiding first means every bind sets the icon's visibility explicitly; with a null iconId
        // it stays GONE.
        holder.setVisibility(R.id.id_common_list_dialog_icon, View.GONE);
        if (iconId != null) {
            holder.setVisibility(R.id.id_common_list_dialog_icon, View.VISIBLE);
            holder.setImageResource(R.id.id_common_list_dialog_icon,iconId);
        }
        holder.setText(R.id.id_common_list_dialog_text, t.getItemValue());
        holder.setVisibility(R.id.id_common_list_dialog_line_view, View.VISIBLE);
        // pos + 1 equal to the size marks the last row; with 3 items, pos 2 hides its divider and
        // pos 0 and 1 keep theirs.
        if (pos + 1 == mDatas.size()) {
            holder.setVisibility(R.id.id_common_list_dialog_line_view, View.GONE);
        }
    }

}
