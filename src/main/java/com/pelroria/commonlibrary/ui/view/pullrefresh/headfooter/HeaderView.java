/*
 * Works like the footer, a pull-down header driven through the same IHeaderFooter callbacks, with
 * each state falling back to a built-in string on a null or empty message. It also builds rotation
 * animations for the arrow once at construction. release flips the arrow with the up rotation,
 * which stays applied because of fill-after until init or loading clears it. Both result methods
 * hide the progress circle and show a success or failure icon, and the arrow keeps whatever
 * visibility loading gave it.
 */
package com.pelroria.commonlibrary.ui.view.pullrefresh.headfooter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IHeaderFooter;
import com.pelroria.utillibrary.util.res.LayoutParamsUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class HeaderView extends LinearLayout implements IHeaderFooter {

    private Animation mDownAnimation;
    private Animation mUpAnimation;
    private ImageView mHeaderArrow;
    private View mHeaderCircle;
    private TextView mHeaderState;
    private ImageView mHeaderStateImg;
    private View mHeadView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeadView = LayoutUtils.inflate(context, R.layout.view_header_view);
        mHeadView.setLayoutParams(LayoutParamsUtils.newInstance(context).getLinearLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mHeadView);
        initView();
        initAnimation();
    }

    private void initView() {
        mHeaderArrow = findViewById(R.id.id_header_arrow);
        mHeaderCircle = findViewById(R.id.id_header_circle);
        mHeaderState = findViewById(R.id.id_header_state);
        mHeaderStateImg = findViewById(R.id.id_header_state_img);
    }

    private void initAnimation() {
        // Turns the arrow from 0 to -180 degrees about its own center, using pivots at 0.5 of its
        // width and height, over 500 ms. Fill-after holds it at -180 once the animation ends,
        // instead of snapping back.
        mUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mUpAnimation.setDuration(500);
        mUpAnimation.setFillAfter(true);
        // Starts at -180, where the up rotation stops, and continues the same way to -360, which
        // is a full turn back to the resting orientation.
        mDownAnimation = new RotateAnimation(-180f, -360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mDownAnimation.setDuration(500);
        mDownAnimation.setFillAfter(true);
    }

    @Override
    public void init(String message) {
        mHeaderStateImg.setVisibility(View.GONE);
        mHeaderCircle.setVisibility(View.GONE);
        // Clearing removes the held fill-after rotation, so the arrow is drawn unrotated again.
        mHeaderArrow.clearAnimation();
        mHeaderArrow.setVisibility(View.VISIBLE);
        mHeaderState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.pull_to_refresh) : message);
    }

    @Override
    public void loading(String message) {
        // The held rotation is cleared before hiding, so the arrow is upright when init shows it
        // again. GONE also drops its layout space.
        mHeaderArrow.clearAnimation();
        mHeaderArrow.setVisibility(GONE);
        mHeaderCircle.setVisibility(View.VISIBLE);
        mHeaderState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.refreshing) : message);
    }

    @Override
    public void release(String message) {
        // Each call restarts the rotation from 0, so repeated release calls replay the flip.
        mHeaderArrow.startAnimation(mUpAnimation);
        mHeaderState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.release_to_refresh) : message);
    }

    @Override
    public void loadFailed(String message) {
        mHeaderCircle.setVisibility(INVISIBLE);
        mHeaderStateImg.setVisibility(VISIBLE);
        mHeaderStateImg.setBackgroundResource(R.mipmap.ic_load_failed);
        mHeaderState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.load_fail) : message);
    }

    @Override
    public void loadSucceed(String message) {
        mHeaderCircle.setVisibility(INVISIBLE);
        mHeaderStateImg.setVisibility(VISIBLE);
        mHeaderStateImg.setBackgroundResource(R.mipmap.ic_load_succeed);
        mHeaderState.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.refresh_succeed) : message);
    }


}
