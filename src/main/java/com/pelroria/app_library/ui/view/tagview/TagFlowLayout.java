/*
 * Reads the tag list once in the constructor and builds one TagView per entry, each wrapping a
 * styled TextView. The selection is kept as a sorted set of positions. A tap goes to onTagClick,
 * where the listener's onClick may consume it. Otherwise the tap toggles the tag or is refused
 * according to maxSelect, and the new selection is reported. getValue maps the selected positions
 * back to the JSON "value" fields.
 */
package com.pelroria.app_library.ui.view.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.R;
import com.pelroria.app_library.ui.view.tagview.inter.OnTagListener;
import com.pelroria.utillibrary.util.ConvertUtils;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.res.RawHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Tags that the user selects by tapping. The tags come from the raw JSON named by the attribute
 * tags: [{"text": shown, "value": sent}], and maxSelect caps the selection (1: picking another
 * tag moves the selection; 0 or less: no cap). getValue() gives the selected values joined by ','.
 */
public class TagFlowLayout extends FlowLayout {
    /**
     * Entry i matches child i, because initTags clears the children and adds one per entry in
     * order; getChildAt in onTagClick relies on this.
     */
    private List<JSONObject> tagDatas = new ArrayList<>();
    /**
     * A TreeSet keeps the positions in ascending order, so getValue lists values in tag order.
     */
    private Set<Integer> selectPosSet = new TreeSet<>();
    private int maxSelect;
    private OnTagListener onTagListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // -1 when the attribute is absent, which means no cap.
        maxSelect = typedArray.getInt(R.styleable.TagFlowLayout_maxSelect, -1);
        int tagSource = typedArray.getResourceId(R.styleable.TagFlowLayout_tags, -1);
        typedArray.recycle();
        // Without a tags attribute, or with empty raw text, the list stays empty and no tags are
        // built.
        if (tagSource != -1) {
            String tagText = RawHelper.newInstance(context).readText(tagSource);
            if (!StringUtils.isEmpty(tagText)) {
                tagDatas = JSON.parseArray(tagText, JSONObject.class);
            }
        }
        initTags();
    }

    private void initTags() {
        removeAllViews();
        int margin = ConvertUtils.dp2px(getContext(), 5);
        int paddingH = ConvertUtils.dp2px(getContext(), 12), paddingV = ConvertUtils.dp2px(getContext(), 5);
        for (int i = 0; i < tagDatas.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(tagDatas.get(i).getString("text"));
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            textView.setBackgroundResource(R.drawable.bg_flow_tag);
            textView.setTextColor(getResources().getColorStateList(R.color.flow_tag_text_color));
            // The text view's background and colour state lists follow the state of the TagView
            // that holds it.
            textView.setDuplicateParentStateEnabled(true);
            final TagView tagView = new TagView(getContext());
            tagView.addView(textView);
            MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            addView(tagView, lp);
            final int position = i;
            // position is copied into a final local so that each listener keeps its own index.
            tagView.setOnClickListener(v -> onTagClick(tagView, position));
        }
    }

    private void onTagClick(TagView tagView, int position) {
        // If onClick returns true the tap is consumed: the selection does not change and
        // onSelected is not called.
        if (onTagListener != null && onTagListener.onClick(tagView, position, this)) {
            return;
        }
        if (tagView.isChecked()) {
            setChildChecked(tagView, position, false);
        } else if (maxSelect == 1) {
            // Iterates over a copy because setChildChecked removes from selectPosSet; iterating
            // the set itself while removing would throw ConcurrentModificationException.
            for (Integer selectPos : new ArrayList<>(selectPosSet)) {
                setChildChecked((TagView) getChildAt(selectPos), selectPos, false);
            }
            setChildChecked(tagView, position, true);
        } else if (maxSelect <= 0 || selectPosSet.size() < maxSelect) {
            setChildChecked(tagView, position, true);
        } else {
            return;
        }
        if (onTagListener != null) {
            // The listener gets a copy of the set, so changing it does not touch the internal
            // selection.
            onTagListener.onSelected(new TreeSet<>(selectPosSet), position, tagView.isChecked());
        }
    }

    /**
     * Calling this directly updates the view and the set but does not notify the listener.
     */
    public void setChildChecked(TagView tagView, int position, boolean isChecked) {
        tagView.setChecked(isChecked);
        if (isChecked) {
            selectPosSet.add(position);
        } else {
            selectPosSet.remove(position);
        }
    }

    /**
     * The selected tags' values in tag order, joined by ','; "" when none is selected.
     */
    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (Integer selectPos : selectPosSet) {
            if (value.length() > 0) {
                value.append(",");
            }
            // Example: with values "a", "b" and "c" and selection {0, 2}, the result is "a,c".
            value.append(tagDatas.get(selectPos).getString("value"));
        }
        return value.toString();
    }

    public int getDataSize() {
        return tagDatas.size();
    }

    public void setOnTagListener(OnTagListener onTagListener) {
        this.onTagListener = onTagListener;
    }
}
