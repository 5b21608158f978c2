/*
 * Wraps a row whose root view must itself be a QuestionBankItemView. The constructor casts it
 * once, and getItemView hands back that typed view for binding.
 */
package com.pelroria.tikulibrary.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.tikulibrary.view.question.QuestionBankItemView;

/**
 * 题目ViewHolder
 */
public class QuestionItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * item元素
     */
    private QuestionBankItemView itemView;

    public QuestionItemViewHolder(View itemView) {
        super(itemView);
        // Any other root view type fails here with ClassCastException.
        this.itemView = (QuestionBankItemView) itemView;
    }

    public QuestionBankItemView getItemView() {
        return itemView;
    }

}
