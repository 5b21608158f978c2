/*
 * Displays one study-card plan (tag, name, day count, current and original price) inside a layout
 * inflated into itself. It can be marked as chosen, which swaps its background. Every constructor
 * leads to the three-argument one, which inflates the layout before looking up child views,
 * because those lookups need the inflated layout. Callers fill the view with initData and can read
 * the same info back with getTypeInfo.
 */
package com.pelroria.module_user.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.app_library.ui.view.textview.MiddleLineTextView;
import com.pelroria.module_user.R;
import com.pelroria.module_user.entity.studycard.StudyCardTypeInfo;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class StudyCardTypeView extends LinearLayout {

    private StudyCardTypeInfo typeInfo;
    private View typeLayout;
    private TextView tagView;
    private TextView dayView;
    private TextView titleView;
    private TextView priceView;
    private MiddleLineTextView originalPriceView;

    private boolean isChoose;

    public StudyCardTypeView(Context context) {
        this(context, null);
    }

    public StudyCardTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyCardTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout();
        initView();
    }

    private void setLayout() {
        LayoutUtils.inflate(getContext(), R.layout.layout_study_card_type, this);
    }

    private void initView() {
        typeLayout = findViewById(R.id.type_layout);
        tagView = findViewById(R.id.tag_view);
        dayView = findViewById(R.id.day_view);
        titleView = findViewById(R.id.title_view);
        priceView = findViewById(R.id.price_view);
        originalPriceView = findViewById(R.id.original_price_view);
    }

    public void initData(StudyCardTypeInfo typeInfo) {
        this.typeInfo = typeInfo;
        // The tag view is only ever made visible here; with an empty tag name it keeps whatever
        // visibility it already had.
        if (!StringUtils.isEmpty(typeInfo.getCardTypeTagName())) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(typeInfo.getCardTypeTagName());
        }
        titleView.setText(typeInfo.getCardTypeName());
        // For a card type of 30 the day text reads （30）天; both prices get a ¥ prefix, so a lowest
        // price of 99 shows as ¥99.
        dayView.setText("（" + typeInfo.getCardType() + "）天");
        priceView.setText("¥" + typeInfo.getLowestPrice());
        originalPriceView.setText("¥" + typeInfo.getOriginalPrice());
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
        typeLayout.setBackgroundResource(isChoose ? R.drawable.bg_study_card_type_layout_choose : R.drawable.bg_study_card_type_layout);
    }

    public StudyCardTypeInfo getTypeInfo() {
        return typeInfo;
    }
}
