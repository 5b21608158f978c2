/*
 * Holds the two child views of one answer-sheet cell. They are looked up by id once, when the
 * holder is built, so binding code can reuse them without repeated findViewById calls.
 */
package com.pelroria.tikulibrary.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.tikulibrary.R;

/**
 * 答题卡item ViewHolder
 */
public class AnswerSheetItemViewHolder extends RecyclerView.ViewHolder{

    public View doingStateView;
    public TextView answerSheetItemView;


    public AnswerSheetItemViewHolder(View itemView) {
        super(itemView);
        doingStateView = itemView.findViewById(R.id.doing_state_view);
        answerSheetItemView = itemView.findViewById(R.id.answer_sheet_item_view);
    }
}
