/*
 * Builds a title bar by inflating view_top_bar into itself: a left slot, a centre title and a
 * right slot, each a LinearLayout that starts with an icon or text and can be swapped for inflated
 * custom content. The constructors inflate first and bind clicks second, because initEvent uses
 * the layouts that initView looks up. Callers then shape the bar with init or the setters, and
 * visibility changes add up because nothing resets them. A click on the left slot finishes the
 * hosting Activity while the left icon is still the back icon, unless a listener returns false;
 * right and centre clicks only reach the listener.
 */
package com.pelroria.commonlibrary.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.ITitleBarView;
import com.pelroria.commonlibrary.ui.view.inter.titlebar.OnTopBarListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

/**
 * 这个类是用于显示标题栏。
 */
public class CommonTitleBarView extends LinearLayout implements View.OnClickListener,
        ITitleBarView {
    protected LinearLayout centerLayout; // 中标题点击集合(位于中间)
    protected LinearLayout leftLayout; // 标题左边向前面集合
    protected LinearLayout rightLayout; // 标题右边向前面集合
    protected ImageView leftIv; // 左接钮图片
    protected TextView leftTextView;
    protected TextView rightTextView;

    /**
     * 主标题对象
     */
    protected TextView centerTv;
    protected ImageView rightIv;// 右按钮图片
    protected ProgressBar progress;// 主标题前面等待的动画
    protected RelativeLayout tbLayout;// 标题栏的布局
    private int rightIcon = R.mipmap.ic_launcher;
    /**
     * The default back icon is what lets a left click finish the Activity.
     */
    private int leftIcon = R.mipmap.ic_bar_back;
    private Context mContext;
    /** 标题栏部分事件接口 */
    private OnTopBarListener onTopbarListener = null;

    public CommonTitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initEvent();
    }

    public CommonTitleBarView(Context context) {
        this(context, null);
    }

    public CommonTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null style throws once the title is set. showAll reaches the default branch and changes
     * nothing. Changes are never undone here, so calling again with another style only hides more.
     */
    public CommonTitleBarView init(TopBarStyle tbs, CharSequence title) {
        // A null title hides the centre text instead of clearing it. Set first, so displayCenter
        // below still hides it.
        setTitle(title);
        switch (tbs) {
            case showLeft://右侧隐藏
                // INVISIBLE keeps the hidden side's width, so the title does not shift; hideRight
                // below uses GONE, which frees that space.
                rightIv.setVisibility(View.INVISIBLE);
                rightLayout.setVisibility(View.INVISIBLE);
                break;
            case showRight://左侧隐藏
                leftIv.setVisibility(View.INVISIBLE);
                leftLayout.setVisibility(View.INVISIBLE);
                break;
            case showCenter://左右侧隐藏
                // Only the icons go: both layouts stay visible and still take clicks, and any text
                // inflated into them still shows.
                rightIv.setVisibility(View.GONE);
                leftIv.setVisibility(View.GONE);
                break;
            case displayCenter://中间隐藏
                // This overrides the VISIBLE that setTitle set just above.
                centerTv.setVisibility(View.GONE);
                break;
            case hideRight://右侧隐藏
                rightIv.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
            case hideAll:
                leftIv.setVisibility(View.GONE);
                leftLayout.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * 加载布局
     */
    protected void initView() {
        // With this view as root the children attach straight to this LinearLayout, and inflate
        // returns the root, so view is this view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_top_bar,
                this);
        tbLayout = view.findViewById(R.id.topbar_layout);
        leftLayout = view.findViewById(R.id.left_layout);
        rightLayout = view.findViewById(R.id.right_layout);
        centerLayout = view.findViewById(R.id.center_layout);
        progress = view.findViewById(R.id.topbar_progress);
        leftIv = view.findViewById(R.id.left_iv);
        rightIv = view.findViewById(R.id.right_iv);
        centerTv = view.findViewById(R.id.center_text);
    }

    /**
     * 设置背景
     *
     * @param resid
     */
    public void setBackground(int resid) {
        tbLayout.setBackgroundResource(resid);
    }

    /**
     * 设置等待条是否显示
     *
     * @param msg
     * @param visibility
     */
    public void setProg(String msg, int visibility) {
        // A null message keeps the current text. The centre text's visibility is not touched, so a
        // title hidden by setTitle(null) stays hidden even when text is given.
        if (msg != null) {
            centerTv.setText(msg);
        }

        progress.setVisibility(visibility);
    }

    /**
     * 设置等待条是否显示
     *
     * @param visibility
     */
    public void setProg(int visibility) {
        progress.setVisibility(visibility);
    }

    /**
     * 绑定监听事件
     */
    protected void initEvent() {
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);
    }

    /**
     * 得到标题名称
     *
     * @return
     */
    public String getTitleName() {
        // Reads the text even while the centre view is hidden, so after setTitle(null) it still
        // returns the last text set.
        return centerTv.getText().toString();
    }

    /**
     * 给标题栏设置主标题
     *
     * @param text
     */
    @Override
    public void setTitle(CharSequence text) {
        // An empty string still counts as a title: it is set and shown, leaving an empty visible
        // view.
        if (text != null) {
            centerTv.setText(text);
            centerTv.setVisibility(View.VISIBLE);
        } else {
            centerTv.setVisibility(View.GONE);
        }
    }

    /**
     * 给标题栏设置左按钮图片
     *
     * @param leftIcon
     */
    @Override
    public void setLeftIcon(int leftIcon) {
        // Storing the icon matters to onClick, because any icon other than the back icon stops the
        // left click from finishing the Activity.
        this.leftIcon = leftIcon;
        leftIv.setImageResource(leftIcon);
        leftIv.setVisibility(View.VISIBLE);
        leftLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLeftText(String leftText) {
        // Null or empty text is ignored, as EmptyUtils judges it, and any earlier text stays. The
        // text view is inflated into the left slot once, which hides the icon, and later calls
        // reuse it.
        if (EmptyUtils.isNotEmpty(leftText)) {
            if (leftTextView == null) {
                setLayout(R.layout.title_bar_text, LayoutStyle.left);
                // The search is limited to leftLayout because the right side inflates the same
                // layout with the same id.
                leftTextView = leftLayout.findViewById(R.id.id_model_titlebar_text);
            }
            if (leftTextView != null) {
                leftTextView.setText(leftText);
            }
        }
    }

    /**
     * 给标题栏设置右按钮图片
     *
     * @param rightIcon
     */
    @Override
    public void setRightIcon(int rightIcon) {
        this.rightIcon = rightIcon;
        rightIv.setImageResource(rightIcon);
        rightIv.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightText(String rightText) {
        if (EmptyUtils.isNotEmpty(rightText)) {
            if (rightTextView == null) {
                setLayout(R.layout.title_bar_text, LayoutStyle.right);
                // The search is limited to rightLayout because the left side uses the same id.
                rightTextView = rightLayout.findViewById(R.id.id_model_titlebar_text);
            }
            if (rightTextView != null) {
                rightTextView.setText(rightText);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The bar background always takes the given alpha (0 to 255). The side backgrounds stay
        // fully opaque only at 255 and become fully transparent otherwise, so at 254 they vanish
        // while the bar stays almost opaque.
        tbLayout.getBackground().setAlpha(alpha);
        if (alpha == 255) {
            leftLayout.getBackground().setAlpha(alpha);
            rightLayout.getBackground().setAlpha(alpha);
        } else {
            leftLayout.getBackground().setAlpha(0);
            rightLayout.getBackground().setAlpha(0);
        }
    }

    @Override
    public void setTitleBarColor(int color) {
        // The argument is a color resource id, resolved through the resources, not a packed ARGB
        // value.
        tbLayout.setBackgroundColor(getContext().getResources().getColor(color));
    }

    @Override
    public void setTitleBarTextColor(int color) {
        // As with the bar color, a resource id is expected here, not a color value.
        centerTv.setTextColor(getContext().getResources().getColor(color));
    }

    @Override
    public void setLeftBgResource(int resource) {
        leftLayout.setBackgroundResource(resource);
    }

    @Override
    public void setRightBgResource(int resource) {
        rightLayout.setBackgroundResource(resource);
    }

    /**
     * Clears the slot's default content (icon or centre text), makes the slot visible and inflates
     * layoutId into it. The result is cast to whatever type the caller assigns, so a wrong type
     * only fails at that assignment.
     */
    public <T> T setLayout(int layoutId, LayoutStyle ls) {
        LinearLayout parent = null;
        switch (ls) {
            case left:
                leftIv.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                parent = leftLayout;
                break;
            case right:
                rightIv.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);
                parent = rightLayout;
                break;
            case center:
                centerTv.setVisibility(View.GONE);
                centerLayout.setVisibility(View.VISIBLE);
                parent = centerLayout;
                break;
        }
        return (T) LayoutUtils.inflate(mContext, layoutId, parent);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.left_layout) {
            if (onTopbarListener != null) {
                if (onTopbarListener.onLeftLayoutClick(leftIv)) {
                    // Finishing casts the constructor's context to Activity, so a bar built with
                    // any other context throws here.
                    if (leftIcon == R.mipmap.ic_bar_back) {
                        ((Activity) mContext).finish();
                    }
                }
            } else {
                if (leftIcon == R.mipmap.ic_bar_back) {
                    ((Activity) mContext).finish();
                }
            }
        } else if (vId == R.id.right_layout) {
            if (onTopbarListener != null) {
                // The right slot has no built-in action, so without a listener the click does
                // nothing.
                onTopbarListener.onRightLayoutClick(rightIv);
            }
        } else if (vId == R.id.center_layout) {
            if (onTopbarListener != null) {
                onTopbarListener.onCenterLayoutClick(view);
            }
        }
    }

    /**
     * 设置TobBar的监听事件
     */
    @Override
    public void setOnTopbarListener(OnTopBarListener onTopbarListener) {
        this.onTopbarListener = onTopbarListener;
    }

    /**
     * Adds the inflated view to the bar itself, not to the right slot, placed left of it and
     * filling the bar's height. Each call adds another view, and every one anchors to the same
     * slot, so several may overlap.
     */
    public void addRightLayout(int layoutId) {
        View view = LayoutUtils.inflate(mContext, layoutId);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.LEFT_OF, R.id.right_layout);

        tbLayout.addView(view, params);
    }

    public ProgressBar getProgressView() {
        return progress;
    }

    /**
     * These getters cast without a check: the caller's target type decides, and a wrong one fails
     * at assignment.
     */
    @Override
    public <T extends View> T getCenterLayout() {
        return (T) centerLayout;
    }

    @Override
    public <T extends View> T getLeftLayout() {
        return (T) leftLayout;
    }

    @Override
    public <T extends View> T getRightLayout() {
        return (T) rightLayout;
    }

    public TextView getCenterText() {
        return centerTv;
    }

    public ImageView getLeftIv() {
        return leftIv;
    }

    public ImageView getRightIv() {
        return rightIv;
    }

    @Override
    public <T extends ITitleBarView> T convertView() {
        // Returns this view, typed as whatever ITitleBarView subtype the caller expects.
        return (T) this;
    }

    /**
     * 标题显示模式
     */
    public enum TopBarStyle {
        showAll, showLeft, showRight, showCenter, displayCenter, hideRight, hideAll
    }

    /**
     * 布局填充位置
     */
    public enum LayoutStyle {
        left, right, center
    }
}
