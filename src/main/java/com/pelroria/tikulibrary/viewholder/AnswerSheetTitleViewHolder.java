/*
 * Keeps the single title text view of an answer-sheet header row, found by id in the constructor,
 * so the adapter can set its text directly on each bind.
 */
package com.pelroria.tikulibrary.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.tikulibrary.R;

/**
 * 答题卡标题那一栏ViewHolder
 */
public class AnswerSheetTitleViewHolder extends RecyclerView.ViewHolder {

    public TextView answerSheetTitleView;

    public AnswerSheetTitleViewHolder(View itemView) {
        super(itemView);
        answerSheetTitleView = itemView.findViewById(R.id.answer_sheet_title_view);
    }
}
