/*
 * Feeds one level of the cascade to a list view and redraws the row whose value matches the view's
 * current choice. A tap goes first to cascadeChooseView.choose(info, datas). Then the same list
 * object is either refilled with the tapped row's children or left as it is and redrawn. Because
 * datas is shared with CascadeChooseView, any change made here through removeAll and addAll is
 * seen by the view as well.
 */
package com.pelroria.app_library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelroria.app_library.R;
import com.pelroria.app_library.entity.inter.ICascadeInfo;
import com.pelroria.app_library.ui.view.choose.CascadeChooseView;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.List;

/**
 * Rows of one level of a CascadeChooseView. The list is the view's own list, changed in place.
 * Tapping a row tells the view, then shows that row's children when it has any; the chosen
 * value is highlighted.
 */
public class CascadeAdapter extends BaseAdapter {
    private Context context;
    private CascadeChooseView cascadeChooseView;
    /**
     * Held by reference and changed in place; it is never copied.
     */
    private List<ICascadeInfo> datas;

    public CascadeAdapter(Context context, CascadeChooseView cascadeChooseView, List<ICascadeInfo> datas) {
        this.context = context;
        this.cascadeChooseView = cascadeChooseView;
        this.datas = datas;
    }

    /**
     * Clears without notifying, so the adapter shows stale rows until addAll is called; the two
     * are meant to be chained so that one notice covers both steps.
     */
    public CascadeAdapter removeAll() {
        datas.clear();
        return this;
    }

    /**
     * Appends and notifies; without a prior removeAll the new rows follow the old ones.
     */
    public CascadeAdapter addAll(List<ICascadeInfo> infos) {
        datas.addAll(infos);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ICascadeInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutUtils.inflate(context, R.layout.item_cascade_choose);
        }
        final ICascadeInfo info = getItem(position);
        TextView nameView = convertView.findViewById(R.id.cascade_name_view);
        nameView.setText(info.getName());
        ICascadeInfo chooseInfo = cascadeChooseView.getValue();
        // A row with a null value is never highlighted, and neither is any row while nothing is
        // chosen.
        boolean isChosen = chooseInfo != null && info.getValue() != null && info.getValue().equals(chooseInfo.getValue());
        nameView.setTextColor(ContextCompat.getColor(context, isChosen ? R.color.cascade_choose_color : R.color.cascade_text_color));
        convertView.setOnClickListener(v -> {
            List<ICascadeInfo> children = info.getChildrens();
            // choose copies the current level for its tab before the list changes.
            cascadeChooseView.choose(info, datas);
            // For a leaf row the list stays the same and only the redraw runs, which repeats the
            // highlight check against the view's value.
            if (EmptyUtils.isNotEmpty(children)) {
                removeAll().addAll(children);
            } else {
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
