/*
 * A loading and empty-state panel that shows one of four child layouts (loading, no data, no
 * network, request error), or none after success. Each state method hides the other layouts and
 * then shows its own with the given text. While the loading layout is visible, startFall and
 * startUp call each other from their end listeners. Each run of the pair slides the LoadingView
 * between 70 dp of translationY and 0, scales the shadow between 1 and 0.3, and changes the shape.
 * isShowAnimator, shared by requestIn, onAttachedToWindow and startUp, keeps at most one such loop
 * running. Clicks on the three non-loading layouts reach the OnReloadListener tagged with a
 * ReloadType.
 */
package com.pelroria.commonlibrary.ui.view.reload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.ui.view.inter.reload.IReloadView;
import com.pelroria.commonlibrary.ui.view.inter.reload.OnReloadListener;
import com.pelroria.utillibrary.util.res.LayoutUtils;

/**
 * Description：重新加载 可以控制显示的文本内容
 * 正在加载
 * 没有数据
 * 没有网络
 * 请求错误
 */
public class CommonReloadView extends LinearLayout implements IReloadView, View.OnClickListener {
    //正在加载
    private TextView mLoadingTextView;
    private LinearLayout mLoadingLayout;
    //没有数据
    private TextView mNotDataTextView;
    private LinearLayout mNotDataLayout;
    private ImageView mNotDataImageView;
    //没有网络
    private TextView mNotNetWorkTextView;
    private LinearLayout mNotNetWorkLayout;
    private ImageView mNotNetWorkImageView;
    //请求错误
    private TextView mRequestErrorTextView;
    private LinearLayout mRequestErrorLayout;
    private ImageView mRequestErrorImageView;
    private OnReloadListener mOnReloadListener = null;
    private ImageView mOvalShadeView;
    private LoadingView mLoadingView;
    /**
     * Travel of the loading view in pixels, set to 70 dp at construction. For example, at density
     * 2.0 it is 140, and the int cast truncates any fraction.
     */
    private int mFallDistance;
    /**
     * These animators are created on first use and reused on every cycle. Only the shadow's
     * growing animator in startUp is rebuilt each time.
     */
    private ObjectAnimator rectAnimator;
    private ObjectAnimator ovalAnimator;
    private ObjectAnimator rectUpAnimator;
    private ObjectAnimator rectRotateAnimator;
    /**
     * Set while the fall/rise loop runs, so requestIn starts at most one loop at a time.
     */
    private boolean isShowAnimator = false;

    /**
     * The init helpers look children up on this view, so they must run after the layout is
     * inflated. initListener must follow them, because it uses the layout fields they assign.
     */
    public CommonReloadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutUtils.inflate(context, R.layout.view_reload, this);
        initLoadView();
        initNotDataView();
        initNotNetWorkView();
        initRequestErrorView();
        initListener();
        mFallDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                70, getContext().getResources().getDisplayMetrics());
    }

    public CommonReloadView(Context context) {
        this(context, null);
    }

    public CommonReloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化正在加载的View
     */
    private void initLoadView() {
        mLoadingView = findViewById(R.id.loading_view);
        mOvalShadeView = findViewById(R.id.bottom_shadow);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mLoadingTextView = findViewById(R.id.loading_textview);
    }

    /**
     * 初始化没有数据的View
     */
    private void initNotDataView() {
        mNotDataLayout = findViewById(R.id.not_data_layout);
        mNotDataTextView = findViewById(R.id.not_data_textview);
        mNotDataImageView = findViewById(R.id.not_data_imageview);
    }

    /**
     * 初始化没有网络的View
     */
    private void initNotNetWorkView() {
        mNotNetWorkTextView = findViewById(R.id.not_network_textview);
        mNotNetWorkLayout = findViewById(R.id.not_network_layout);
        mNotNetWorkImageView = findViewById(R.id.not_network_imageview);
    }

    /**
     * 初始化请求错误的View
     */
    private void initRequestErrorView() {
        mRequestErrorTextView = findViewById(R.id.request_error_textview);
        mRequestErrorLayout = findViewById(R.id.request_error_layout);
        mRequestErrorImageView = findViewById(R.id.request_error_imageview);
    }

    /**
     * Only the three non-loading layouts get this listener, so the loading state does not respond
     * to clicks.
     */
    private void initListener() {
        mNotDataLayout.setOnClickListener(this);
        mNotNetWorkLayout.setOnClickListener(this);
        mRequestErrorLayout.setOnClickListener(this);
    }

    /**
     * Animates translationY from mFallDistance to 0, slowing near the end, while the shadow's
     * scaleX shrinks from 1 to 0.3.
     */
    private void startFall() {
        if (rectAnimator == null) {
            rectAnimator = ObjectAnimator
                    .ofFloat(mLoadingView, "translationY", mFallDistance, 0);
            rectAnimator.setInterpolator(new DecelerateInterpolator());
        }

        if (ovalAnimator == null) {
            ovalAnimator = ObjectAnimator.ofFloat(mOvalShadeView, "scaleX", 1f, 0.3f);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Setting the duration on the set applies 1000 ms to every child, so one fall plus one
        // rise takes about 2 seconds.
        animatorSet.setDuration(1000);
        // This chains into startUp; together with startUp's listener, the loop repeats while the
        // loading layout is shown.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 开始反向动画
                startUp();
            }
        });
        animatorSet.play(rectAnimator).with(ovalAnimator);
        animatorSet.start();
    }

    private void startUp() {
        if (rectUpAnimator == null) {
            rectUpAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationY", 0,
                    mFallDistance);
            rectUpAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (rectRotateAnimator == null) {
            rectRotateAnimator = ObjectAnimator.ofFloat(mLoadingView, "rotation", 0,
                    180);
        }
        // Grows the shadow back from 0.3 to 1, undoing the shrink from startFall.
        ObjectAnimator ovalRunUpAnimator = ObjectAnimator.ofFloat(mOvalShadeView, "scaleX",
                0.3f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        // At the end of each rise this listener changes the shape and decides whether the loop
        // continues.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 改变形状
                mLoadingView.changeShape(mLoadingView.getCurrentShape());
                // 还在加载时开始向下动画, 否则停下
                if (mLoadingLayout.getVisibility() == View.VISIBLE && isAttachedToWindow()) {
                    startFall();
                } else {
                    // Clearing the flag lets a later requestIn or reattachment start a new loop.
                    // Without it, the loop could never restart.
                    isShowAnimator = false;
                }
            }
        });
        // Moves the view from 0 to mFallDistance, speeding up, while it rotates 0 to 180 degrees
        // and the shadow grows, all together.
        animatorSet.play(rectUpAnimator).with(rectRotateAnimator).with(ovalRunUpAnimator);
        animatorSet.start();
    }

    /**
     * 开始加载
     */
    @Override
    public synchronized void requestIn(String message) {
        // The flag keeps repeated calls from starting a second loop. The loop stops at the end of
        // a rise once another state has hidden the loading layout or the view has left its
        // window.
        if (!isShowAnimator) {
            // The flag is set before the first animation starts, so a repeated call made while the
            // loop runs does not start a second chain.
            isShowAnimator = true;
            startFall();
        }
        mNotDataLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.GONE);
        mRequestErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The message is shown as given, with no fallback string, unlike the pull-refresh header
        // and footer.
        mLoadingTextView.setText(message);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Back in a window while still loading, a loop that stopped when the view left starts
        // again.
        if (!isShowAnimator && mLoadingLayout.getVisibility() == View.VISIBLE) {
            isShowAnimator = true;
            startFall();
        }
    }

    @Override
    public void requestFault(Object object, String errorStr) {
        mNotDataLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.GONE);
        mRequestErrorLayout.setVisibility(View.VISIBLE);
        mRequestErrorTextView.setText(errorStr);
    }

    @Override
    public void requestSucceed(Object object) {
        // With every layout hidden, no state shows, and a running loop stops at the end of its
        // current rise because the loading layout is GONE.
        mNotDataLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.GONE);
        mRequestErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void notData(String message) {
        mLoadingLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.GONE);
        mRequestErrorLayout.setVisibility(View.GONE);
        mNotDataLayout.setVisibility(View.VISIBLE);
        mNotDataTextView.setText(message);
    }

    @Override
    public void networkClose(String message) {
        mNotDataLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRequestErrorLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.VISIBLE);
        mNotNetWorkTextView.setText(message);
    }

    @Override
    public void networkWeak(String message) {
        mNotDataLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mRequestErrorLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.VISIBLE);
        mNotNetWorkTextView.setText(message);
    }

    @Override
    public void setOnReloadListener(OnReloadListener onReloadListener) {
        mOnReloadListener = onReloadListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (mOnReloadListener != null) {
            int id = v.getId();
            // OTHER is reported for any view id that is not one of the three clickable layouts.
            ReloadType reloadType = ReloadType.OTHER;
            if (R.id.not_data_layout == id) {
                reloadType = ReloadType.NOTDATA;
            } else if (R.id.not_network_layout == id) {
                reloadType = ReloadType.NOTNETWORK;
            } else if (R.id.request_error_layout == id) {
                reloadType = ReloadType.REQUESTERROR;
            }
            mOnReloadListener.onClick(v, reloadType);
        }

    }

    /**
     * These getters expose the child views for restyling. Visibility changes made through them
     * bypass the state methods and the animation loop's visibility check.
     */
    public TextView getNotDataTextView() {
        return mNotDataTextView;
    }

    public LinearLayout getNotDataLayout() {
        return mNotDataLayout;
    }

    public ImageView getNotDataImageView() {
        return mNotDataImageView;
    }

    public TextView getNotNetWorkTextView() {
        return mNotNetWorkTextView;
    }

    public LinearLayout getNotNetWorkLayout() {
        return mNotNetWorkLayout;
    }

    public ImageView getNotNetWorkImageView() {
        return mNotNetWorkImageView;
    }

    public TextView getRequestErrorTextView() {
        return mRequestErrorTextView;
    }

    public LinearLayout getRequestErrorLayout() {
        return mRequestErrorLayout;
    }

    public ImageView getRequestErrorImageView() {
        return mRequestErrorImageView;
    }
}
