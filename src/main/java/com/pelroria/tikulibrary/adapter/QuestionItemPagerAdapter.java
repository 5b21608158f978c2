/*
 * Feeds a list of IQuestionContentInfo to a RecyclerView, one full-size QuestionBankItemView per
 * question. On each bind the adapter passes its QuestionBankView and OnQuestionBankListener to the
 * item view, then hands it the question for that position.
 */
package com.pelroria.tikulibrary.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.utils.EmptyUtils;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;
import com.pelroria.tikulibrary.viewholder.QuestionItemViewHolder;

import java.util.List;

public class QuestionItemPagerAdapter extends RecyclerView.Adapter<QuestionItemViewHolder> {

    private Context context;
    private QuestionBankView questionBankView;
    private List<IQuestionContentInfo> questionInfos;
    private OnQuestionBankListener onQuestionBankListener;

    public QuestionItemPagerAdapter(Context context, QuestionBankView questionBankView) {
        this.context = context;
        this.questionBankView = questionBankView;
    }

    @Override
    public QuestionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionBankItemView view = new QuestionBankItemView(context);
        // MATCH_PARENT in both directions makes each question view fill the whole list area, one
        // question per page.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new QuestionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionItemViewHolder holder, int position) {
        QuestionBankItemView itemView = holder.getItemView();
        // Both the view and the listener are set again on every bind, because a recycled item view
        // may have shown another question.
        itemView.setQuestionBankView(questionBankView);
        itemView.setOnQuestionBankListener(onQuestionBankListener);
        itemView.initQuestionBank(questionInfos.get(position));
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items, so the adapter can be attached before
        // setQuestionBankInfos is called.
        if (EmptyUtils.isListNotEmpty(questionInfos)) {
            return questionInfos.size();
        }
        return 0;
    }

    public void setOnQuestionBankListener(OnQuestionBankListener onQuestionBankListener) {
        // Does not refresh, so item views already bound keep the previous listener until they are
        // bound again.
        this.onQuestionBankListener = onQuestionBankListener;
    }

    public void setQuestionBankInfos(List<IQuestionContentInfo> questionInfos) {
        // Keeps the caller's list by reference and rebinds everything.
        this.questionInfos = questionInfos;
        notifyDataSetChanged();
    }
}
