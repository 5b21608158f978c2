package com.pelroria.app_library.ui.view.tagview.inter;

import android.view.View;

import com.pelroria.app_library.ui.view.tagview.FlowLayout;

import java.util.Set;

/**
 * Tag events of a TagFlowLayout.
 */
public interface OnTagListener {
    /**
     * After a tap changed a tag: the selected positions, the tapped one and its new state.
     */
    void onSelected(Set<Integer> selectPosSet, int position, boolean isSelected);

    /**
     * Before a tap changes a tag; true keeps the tag as it is.
     */
    boolean onClick(View view, int position, FlowLayout parent);
}
