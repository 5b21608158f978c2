/*
 * Shows an answer sheet as a grid of section titles and numbered question cells from a list of
 * AnswerSheetInfo. Titles span a full row. Cells are coloured from the question's answer status
 * and the current MakeQuestionMode. Cells also mark the question at currentQuestionIndex as in
 * progress. Tapping a cell moves the linked QuestionBankView to that question, dismisses the sheet
 * popup if there is one, and notifies the sheet listener.
 */
package com.pelroria.tikulibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.entity.AnswerSheetInfo;
import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.enums.OptionStatusEnum;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.StringUtils;
import com.pelroria.tikulibrary.view.popup.AnswerSheetPopup;
import com.pelroria.tikulibrary.view.question.AnswerSheetView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;
import com.pelroria.tikulibrary.viewholder.AnswerSheetItemViewHolder;
import com.pelroria.tikulibrary.viewholder.AnswerSheetTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Read only while binding, so it takes effect on the next bind rather than when set.
     */
    private MakeQuestionMode makeQuestionMode;
    private List<AnswerSheetInfo> answerSheetInfos;
    private AnswerSheetView answerSheetView;    //答题卡
    /**
     * Compared with AnswerSheetInfo.getIndex, not with adapter position, because title rows shift
     * positions.
     */
    private int currentQuestionIndex = 0;

    public void setCurrentQuestionIndex(int currentQuestionIndex) {
        this.currentQuestionIndex = currentQuestionIndex;
        // Rebinds every row, since both the old and the new current cell must change their marker.
        notifyDataSetChanged();
    }

    public AnswerSheetAdapter(Context context, AnswerSheetView answerSheetView) {
        this.context = context;
        this.answerSheetView = answerSheetView;
        answerSheetInfos = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so onCreateViewHolder receives the position as
        // viewType and can ask isAnswerSheetTitle about it. The cost is that holders are never
        // shared between positions.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isAnswerSheetTitle(viewType)) {
            View view = LayoutUtils.inflate(context, R.layout.item_adapter_answer_sheet_title);
            return new AnswerSheetTitleViewHolder(view);
        }
        View view = LayoutUtils.inflate(context, R.layout.item_adapter_answer_sheet_item);
        return new AnswerSheetItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnswerSheetInfo answerSheetInfo = answerSheetInfos.get(position);
        // Title rows only show their text and skip colouring, the marker and the click handler.
        if (isAnswerSheetTitle(position)) {
            ((AnswerSheetTitleViewHolder) holder).answerSheetTitleView.setText(answerSheetInfo.getText());
            return;
        }
        AnswerSheetItemViewHolder answerSheetItemViewHolder = (AnswerSheetItemViewHolder) holder;
        answerSheetItemViewHolder.answerSheetItemView.setText(answerSheetInfo.getText());
        IQuestionContentInfo questionBankInfo = answerSheetInfo.getQuestionBankInfo();
        //按选项的答案是否正确显示不同的颜色
        if (questionBankInfo != null) {
            AnswerStatus answerStatus = questionBankInfo.getAnswerStatus();
            if (AnswerStatus.NOT_ANSWER != answerStatus) {
                // For an answered question, examination mode shows only that it was answered
                // (checked). Other modes show correct or mistake from the status.
                if (MakeQuestionMode.EXAMINATION == makeQuestionMode) {
                    if (AnswerStatus.NOT_ANSWER == answerStatus) {
                        setOptionStatus(answerSheetItemViewHolder.answerSheetItemView, OptionStatusEnum.UN_CHECKED_STATUS);
                    } else {
                        setOptionStatus(answerSheetItemViewHolder.answerSheetItemView, OptionStatusEnum.CHECKED_STATUS);
                    }
                } else {
                    if (AnswerStatus.CORRECT == answerStatus) {
                        setOptionStatus(answerSheetItemViewHolder.answerSheetItemView, OptionStatusEnum.CORRECT_STATUS);
                    } else {
                        setOptionStatus(answerSheetItemViewHolder.answerSheetItemView, OptionStatusEnum.MISTAKE_STATUS);
                    }
                }
            } else {
                // A question with NOT_ANSWER status but a non-empty saved answer still shows as
                // checked.
                if (StringUtils.isEmpty(questionBankInfo.getMyAnswer())) {
                    //如果是未做，那么应该是默认白底黑字
                    setOptionStatus(answerSheetItemViewHolder.answerSheetItemView, OptionStatusEnum.UN_CHECKED_STATUS);
                } else {
                    setOptionStatus(answerSheetItemViewHolder.answerSheetItemView, OptionStatusEnum.CHECKED_STATUS);
                }
            }
        }

        //显示正在做的元素
        answerSheetItemViewHolder.doingStateView.setVisibility(answerSheetInfo.getIndex() == currentQuestionIndex ? View.VISIBLE : View.INVISIBLE);

        // The popup is dismissed only when a QuestionBankView is linked. The listener is called in
        // either case after the jump.
        answerSheetItemViewHolder.answerSheetItemView.setOnClickListener(view -> {
            QuestionBankView questionBankView = answerSheetView.getQuestionBankView();
            if (questionBankView != null) {
                questionBankView.setCurrentQuestionPosition(answerSheetInfo.getIndex());
                AnswerSheetPopup answerSheetPopup = answerSheetView.getAnswerSheetPopup();
                if (answerSheetPopup != null) {
                    answerSheetPopup.dismiss();
                }
            }
            if (answerSheetView != null && answerSheetView.getOnAnswerSheetListener() != null) {
                answerSheetView.getOnAnswerSheetListener().onAnswerSheetItemViewClick(answerSheetInfo);
            }
        });
    }

    private void setOptionStatus(TextView textView, OptionStatusEnum optionStatusEnum) {
        textView.setTextColor(ContextCompat.getColor(context, optionStatusEnum.getTextColorId()));
        textView.setBackgroundResource(optionStatusEnum.getDrawableId());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Requires the RecyclerView to have a GridLayoutManager already set before this adapter is
        // attached. Any other manager makes this cast fail.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title takes every span, so it sits alone on its row. For example, with span
                // count 5 a title uses 5 spans and each question cell uses 1.
                if (isAnswerSheetTitle(position)) {
                    //当前位置需要占多少份
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        return answerSheetInfos.size();
    }

    /**
     * 是否为答题卡中的分类标题
     *
     * @param position
     * @return
     */
    public boolean isAnswerSheetTitle(int position) {
        // Indexes the list directly, so position must be inside the current list.
        return answerSheetInfos.get(position).isTitle();
    }

    public void setAnswerSheetInfos(List<AnswerSheetInfo> answerSheetInfos) {
        // The list is kept by reference, and getAnswerSheetInfos returns that same list.
        this.answerSheetInfos = answerSheetInfos;
        notifyDataSetChanged();
    }

    public List<AnswerSheetInfo> getAnswerSheetInfos() {
        return answerSheetInfos;
    }

    /**
     * 设置答题模式
     *
     * @param makeQuestionMode
     */
    public void setMakeQuestionMode(MakeQuestionMode makeQuestionMode) {
        this.makeQuestionMode = makeQuestionMode;
    }
}
