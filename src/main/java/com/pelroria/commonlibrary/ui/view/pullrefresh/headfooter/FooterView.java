/*
 * Inflates a pull-up footer layout once in the constructor, then lets the owning pull-to-load
 * control switch it between display states through the IHeaderFooter callbacks. init resets to the
 * arrow alone, loading swaps the arrow for the progress circle, release changes only the text, and
 * the two result methods replace the circle with a success or failure image. Each state method
 * shows the given message, or a built-in string when the message is null or empty. The child
 * fields are looked up during construction, so the state methods rely on the layout having been
 * inflated first.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class FooterView extends LinearLayout implements IHeaderFooter {

    private ImageView mFooterArrow;
    private View mFooterCircle;
    private TextView mFooterState;
    private ImageView mFooterStateImg;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. The layout must be inflated and added before initView,
     * because findViewById searches this view's children and would return null for ids not yet
     * added.
     */
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View footerView = LayoutUtils.inflate(context, R.layout.view_footer_view);
        footerView.setLayoutParams(LayoutParamsUtils.newInstance(context).getLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView);
        initView();
    }

    private void initView() {
        mFooterArrow = findViewById(R.id.id_footer_arrow);
        mFooterCircle = findViewById(R.id.id_footer_circle);
        mFooterState = findViewById(R.id.id_footer_state);
        mFooterStateImg = findViewById(R.id.id_footer_state_img);
    }

    @Override
    public void init(String message) {
        mFooterStateImg.setVisibility(View.GONE);
        mFooterCircle.setVisibility(View.GONE);
        mFooterArrow.clearAnimation();
        mFooterArrow.setVisibility(View.VISIBLE);
        mFooterState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.pullup_to_load) : message);
    }

    @Override
    public void loading(String message) {
        mFooterCircle.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so the text does not shift while the
        // circle shows.
        mFooterArrow.setVisibility(View.INVISIBLE);
        mFooterState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.loading) : message);
    }

    @Override
    public void release(String message) {
        // Only the text changes; every visibility stays as the previous state left it.
        mFooterState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.release_to_load) : message);
    }

    @Override
    public void loadFailed(String message) {
        // The arrow's visibility is left untouched here, so after loading it stays invisible
        // beside the result image.
        mFooterCircle.setVisibility(View.INVISIBLE);
        mFooterStateImg.setVisibility(View.VISIBLE);
        mFooterStateImg.setBackgroundResource(R.mipmap.ic_load_failed);
        mFooterState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.load_fail) : message);
    }

    @Override
    public void loadSucceed(String message) {
        mFooterCircle.setVisibility(INVISIBLE);
        mFooterStateImg.setVisibility(VISIBLE);
        mFooterStateImg.setBackgroundResource(R.mipmap.ic_load_succeed);
        mFooterState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.load_succeed) : message);
    }
}
