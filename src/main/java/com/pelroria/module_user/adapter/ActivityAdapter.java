/*
 * Binds one study-card activity row, with the base adapter filling its fields. It wires the row's
 * buy button to open the payment popup through the hosting list's extend.
 */
package com.pelroria.module_user.adapter;

import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_user.R;
import com.pelroria.module_user.entity.studycard.StudyCardActivityInfo;
import com.pelroria.module_user.ui.extend.listmodel.StudyCardActivityExtend;

public class ActivityAdapter extends AutoIntoValAdapter<StudyCardActivityInfo> {
    @Override
    public void convert(BaseViewHolder holder, int position, int layoutId, StudyCardActivityInfo data) {
        super.convert(holder, position, layoutId, data);
        holder.setClick(R.id.buy_view, v -> {
            // The cast requires that the hosting list's extend is a StudyCardActivityExtend. A
            // null extend makes the tap do nothing.
            StudyCardActivityExtend listModelExtend = (StudyCardActivityExtend) getListModelView().getListModelExtend();
            if (listModelExtend != null) {
                listModelExtend.showPayPopup(data);
            }
        });
    }
}
