/*
 * Contract for a layout built from three supplied view groups: navigation, header and content.
 */
package com.pelroria.commonlibrary.ui.view.inter.navigation;

import android.view.ViewGroup;

public interface IStickyNavLayout {

    void setNavigationLayout(ViewGroup layout);

    void setHeaderLayout(ViewGroup layout);

    void setContentLayout(ViewGroup layout);
}
