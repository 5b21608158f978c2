/*
 * Receives a click on a status view, together with a ReloadType value.
 */
package com.pelroria.commonlibrary.ui.view.inter.reload;

import android.view.View;

import com.pelroria.commonlibrary.entity.engine.ReloadType;

/**
 * 点击状态视图重新加载
 */
public interface OnReloadListener {

    void onClick(View view, ReloadType reloadType);
}
