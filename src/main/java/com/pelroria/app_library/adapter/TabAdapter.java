/*
 * Binds each TabInfo to a recycled grid cell, setting the icon text, the label and a background
 * drawable looked up by resource name.
 */
package com.pelroria.app_library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelroria.app_library.R;
import com.pelroria.app_library.entity.TabInfo;
import com.pelroria.utillibrary.util.res.DrawableHelper;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.List;

/**
 * Grid cells of a TabGridView: the icon glyph on the drawable named iconBgResName, and the label.
 * A null list shows no cells.
 */
public class TabAdapter extends BaseAdapter {
    private Context context;
    private List<TabInfo> tabInfos;
    /**
     * Created once per adapter and used on every getView to turn a drawable name into a resource
     * id.
     */
    private DrawableHelper drawableHelper;

    public TabAdapter(Context context, List<TabInfo> tabInfos) {
        this.context = context;
        this.tabInfos = tabInfos;
        this.drawableHelper = DrawableHelper.newInstance(context);
    }

    @Override
    public int getCount() {
        return tabInfos == null ? 0 : tabInfos.size();
    }

    @Override
    public TabInfo getItem(int position) {
        // Does not check for a null list; the grid only asks for positions below getCount, which
        // is 0 in that case.
        return tabInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutUtils.inflate(context, R.layout.item_tab_grid);
        }
        TabInfo tabInfo = getItem(position);
        TextView iconView = convertView.findViewById(R.id.tab_icon_view);
        iconView.setText(tabInfo.getIconValue());
        Integer bgId = drawableHelper.getDrawId(tabInfo.getIconBgResName());
        // When no id comes back, the background is left untouched.
        if (bgId != null) {
            iconView.setBackgroundResource(bgId);
        }
        ((TextView) convertView.findViewById(R.id.tab_text_view)).setText(tabInfo.getTabText());
        return convertView;
    }
}
