/*
 * Builds the bottom toolbar of the question screen from a layout and turns each button tap into a
 * single listener call. Taps go through onClick, which reads the current question from the
 * attached QuestionBankView and opens the catalog or answer sheet popup where one applies. It then
 * reports which button was tapped to the OnQuestionBankListener. switchMode shows the extra button
 * a mode needs, and updateView sets the collect button's label, icon and colour. Both
 * collaborators are set through setters after construction, and each use checks them for null
 * before calling them.
 */
package com.pelroria.tikulibrary.view.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.enums.MakeQuestionMode;
import com.pelroria.tikulibrary.enums.QuestionView;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.view.popup.CatalogPopup;
import com.pelroria.tikulibrary.view.textview.TikuIconFontView;

public class QuestionBankBottomView extends LinearLayout implements View.OnClickListener {

    private QuestionBankView questionBankView;
    private OnQuestionBankListener onQuestionBankListener;
    /**
     * Cache of child views keyed by id, filled lazily by getView so each id is looked up in the
     * hierarchy only once.
     */
    private SparseArray<View> views = new SparseArray<>();

    public QuestionBankBottomView(Context context) {
        this(context, null);
    }

    public QuestionBankBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionBankBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setListener();
    }

    private void initView() {
        LayoutUtils.inflate(getContext(), R.layout.layout_question_bank_bottom, this);
    }

    private void setListener() {
        findViewById(R.id.collect_layout).setOnClickListener(this);
        findViewById(R.id.catalog_layout).setOnClickListener(this);
        findViewById(R.id.settings_layout).setOnClickListener(this);
        findViewById(R.id.take_notes_layout).setOnClickListener(this);
        findViewById(R.id.answer_sheet_layout).setOnClickListener(this);
        findViewById(R.id.submit_paper_layout).setOnClickListener(this);
        findViewById(R.id.error_correction_layout).setOnClickListener(this);
    }

    /**
     * Only turns buttons on: EXAMINATION shows the submit button and CHAPTER_EXERCISE shows the
     * catalog button, while any other mode leaves visibility as the layout set it. Nothing here
     * hides a button shown by an earlier call.
     */
    public void switchMode(MakeQuestionMode questionMode) {
        if (MakeQuestionMode.EXAMINATION == questionMode) {
            setViewVisibility(R.id.submit_paper_layout, View.VISIBLE);
        } else if (MakeQuestionMode.CHAPTER_EXERCISE == questionMode) {
            setViewVisibility(R.id.catalog_layout, View.VISIBLE);
        }
    }

    public QuestionBankBottomView setViewText(int viewId, String value) {
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(value);
        }
        return this;
    }

    public QuestionBankBottomView setViewVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
     * where the caller assigns the result. An id not found stores null, so the lookup is repeated
     * on the next call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * A null question leaves the collect button as it is. A collected question gets the "取消收藏"
     * label with the collected icon, and any other gets "收藏" with the not-collected icon, each
     * pair in its own colour.
     */
    public void updateView(IQuestionContentInfo questionInfo) {
        if (null != questionInfo) {
            TextView collectionView = getView(R.id.collection_view);
            TikuIconFontView collectionIconFont = getView(R.id.collection_icon);
            if (questionInfo.isCollection()) {
                collectionView.setText("取消收藏");
                collectionIconFont.setText(R.string.icon_tiku_collected);
                collectionView.setTextColor(Color.parseColor("#FFD102"));
                collectionIconFont.setTextColor(Color.parseColor("#FFD102"));
            } else {
                collectionView.setText("收藏");
                collectionIconFont.setText(R.string.icon_tiku_not_collect);
                collectionView.setTextColor(Color.parseColor("#393939"));
                collectionIconFont.setTextColor(Color.parseColor("#393939"));
            }
        }
    }

    public void setQuestionBankView(QuestionBankView questionBankView) {
        this.questionBankView = questionBankView;
    }

    public void setOnQuestionBankListener(OnQuestionBankListener onQuestionBankListener) {
        this.onQuestionBankListener = onQuestionBankListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        QuestionView questionView = null;
        IQuestionContentInfo questionInfo = null;
        if (null != questionBankView) {
            // The current question is read before the branches, so every listener call gets the
            // question shown at the time of the tap.
            questionInfo = questionBankView.getDoingQuestionBank();
        }
        if (R.id.collect_layout == viewId) {
            questionView = QuestionView.COLLECT_VIEW;
        } else if (R.id.catalog_layout == viewId) {
            questionView = QuestionView.CATALOG_VIEW;
            if (null != questionBankView) {
                CatalogPopup catalogPopup = questionBankView.getCatalogPopup();
                // The catalog content is built once through the listener, on the first tap that
                // finds no content view. Later taps reuse it, and with no listener the popup is
                // shown empty.
                if (catalogPopup.getContentView() == null) {
                    if (null != onQuestionBankListener) {
                        catalogPopup.addContentView(onQuestionBankListener.initCatalogView());
                    }
                }
                catalogPopup.showAtLocation(v);
            }
        } else if (R.id.answer_sheet_layout == viewId) {
            questionView = QuestionView.ANSWER_SHEET_VIEW;
            if (null != questionBankView) {
                questionBankView.getAnswerSheetPopup().showAtLocation(v);
            }
        } else if (R.id.take_notes_layout == viewId) {
            questionView = QuestionView.TAKE_NOTES_VIEW;
        } else if (R.id.settings_layout == viewId) {
            questionView = QuestionView.SETTINGS_VIEW;
        } else if (R.id.error_correction_layout == viewId) {
            questionView = QuestionView.ERROR_CORRECTION_VIEW;
        } else if (R.id.submit_paper_layout == viewId) {
            questionView = QuestionView.SUBMIT_PAPER_VIEW;
        }

        // Runs for every tap, including the catalog and answer sheet taps that have already opened
        // their popups. An id not matched above sends a null QuestionView.
        if (null != onQuestionBankListener) {
            onQuestionBankListener.onQuestionViewClick(questionView, questionInfo);
        }
    }

    public View getSubmitPaperLayout() {
        return null;
    }
}
