package com.pelroria.tikulibrary.inter;

import android.view.View;

import com.pelroria.tikulibrary.entity.AnswerSheetInfo;

/**
 * Description:  答题卡元素监听器
 */
public interface OnAnswerSheetListener {

    /**
     * 显示内容item的click事件
     * @param adapterInfo
     */
    void onAnswerSheetItemViewClick(AnswerSheetInfo adapterInfo);

    /**
     * 所有提交按钮的点击
     * @param view
     */
    void onBottomViewClick(View view);
}
