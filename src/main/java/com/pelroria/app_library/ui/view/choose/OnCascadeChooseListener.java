/*
 * Callback that receives the leaf choice, or null while the selection is incomplete.
 */
package com.pelroria.app_library.ui.view.choose;

import com.pelroria.app_library.entity.inter.ICascadeInfo;

public interface OnCascadeChooseListener<T extends ICascadeInfo> {
    public void onChoose(T info);
}
