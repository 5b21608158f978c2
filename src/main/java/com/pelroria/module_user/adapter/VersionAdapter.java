/*
 * Binds one version-history row. The base adapter fills its fields, then this code tints the
 * version number by row position and shows the release timestamp as formatted text.
 */
package com.pelroria.module_user.adapter;

import com.pelroria.app_library.ui.view.textview.IconFontView;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_user.R;
import com.pelroria.module_user.entity.sys.VersionInfo;
import com.pelroria.utillibrary.util.date.TimeUtils;

public class VersionAdapter extends AutoIntoValAdapter<VersionInfo> {

    @Override
    public void convert(BaseViewHolder holder, int position, int layoutId, VersionInfo data) {
        super.convert(holder, position, layoutId, data);
        IconFontView iconFontView = holder.getView(R.id.update_version_number_view);
        // Row 0 (the newest version) gets titleBarColor on every bind. Every other row gets
        // disabled_color.
        iconFontView.setTextColor(mContext.getResources().getColor(position == 0 ? R.color.titleBarColor : R.color.disabled_color));
        // The release time is held as epoch milliseconds and turned into display text by
        // TimeUtils.millis2String, so the row layout must contain release_time_view.
        holder.setText(R.id.release_time_view,TimeUtils.millis2String(data.getReleaseTime()));
    }
}
