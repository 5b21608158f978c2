/*
 * Holds the views of one inflated list row so that recycled rows skip repeated lookups. The holder
 * stores itself as the row's tag when created, and get reads it back from a recycled convertView.
 * Views are cached by id in a SparseArray and by tag in a map, and the list of tags in the row is
 * gathered once. Setters return the holder so that calls can be chained.
 */
package com.pelroria.commonlibrary.adapter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类的描述: 通用ViewHolder
 */
public class BaseViewHolder {
    /**
     * Id-to-view cache. A lookup that found nothing stores null, which reads back as a miss, so
     * such ids are searched again each time.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    /**
     * True only for a holder just built by the constructor; get sets it to false whenever a
     * recycled row is reused.
     */
    private boolean isFirstLoad = true;// 是否第一次加载

    private List<Object> mTags;
    private Map<Object, View> mTagViews;

    private ViewUtils mViewUtils;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflating with attachToRoot false gives the row the parent's layout parameters without
        // adding it to the parent. The holder set as the tag below is what get relies on to
        // recover it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
        this.isFirstLoad = true;

        mViewUtils = ViewUtils.newInstance();
    }

    /**
     * 拿到一个ViewHolder对象
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup
            parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId, position);
        }
        // convertView must be a row made by this class, or the cast fails. A reused row keeps the
        // layout it was inflated with; layoutId is applied only when convertView is null.
        BaseViewHolder holder = (BaseViewHolder) convertView.getTag();
        holder.mPosition = position;
        holder.isFirstLoad = false;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 通过控件的Id获取对应的控件，如果没有则加入views
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(Object tag) {
        if (mTagViews == null) {
            mTagViews = new HashMap<>();
        }
        // Tag cache keyed by the tag object's equals and hashCode. As in the id cache, views that
        // were not found are searched again.
        View view = mTagViews.get(tag);
        if (view == null) {
            view = mConvertView.findViewWithTag(tag);
            mTagViews.put(tag, view);
        }
        return (T) view;
    }

    public List<Object> getViewTags() {
        // Tags are gathered once from the whole row through ViewUtils.getViewTags and cached. A
        // root that is not a ViewGroup yields an empty list, and tags added to the row later are
        // not picked up.
        if (mTags == null) {
            mTags = new ArrayList<Object>();
            View view = mConvertView;
            if (view != null) {
                if (view instanceof ViewGroup) {
                    List<Object> viewTags = ViewUtils.getViewTags((ViewGroup) view);
                    mTags.addAll(viewTags);
                }
            }
        }

        return mTags;
    }

    /**
     * 设置TextView的值
     *
     * @param viewId
     * @param text
     * @return
     */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        return setText(null, viewId, text);
    }

    public BaseViewHolder setText(View v, int viewId, CharSequence text) {
        // With a non-null v, the view is searched inside v and the id cache is bypassed. The text
        // view must exist, since a null result throws.
        TextView view = v != null ? (TextView) v.findViewById(viewId) : (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的背景资源
     *
     * @param viewId
     * @param drawId
     * @return
     */
    public BaseViewHolder setBackgroundResource(int viewId, int drawId) {
        ImageView view = getView(viewId);
        view.setBackgroundResource(drawId);
        return this;
    }

    /**
     * 设置ImageView的图片资源
     *
     * @param viewId
     * @param drawableId
     * @return
     */
    public BaseViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置Button（带图片的button）的值
     *
     * @param viewId
     * @param drawId
     * @param msg
     * @return
     */
    public BaseViewHolder setBtnMsg(int viewId, int drawId, CharSequence msg) {
        Button view = getView(viewId);
        view.setText(msg);
        Drawable drawable = ApplicationUtil.getApplication().getResources().getDrawable(drawId);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first. The drawable is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, drawable, null, null);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null) view.setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setClick(int viewId, View.OnClickListener click) {
        return setClick(null, viewId, click);
    }

    public BaseViewHolder setClick(View v, int viewId, View.OnClickListener click) {
        // getView always runs first and caches this row's view for the id, even when v then
        // supplies the view to use.
        View view = getView(viewId);
        if (v != null) {
            view = v.findViewById(viewId);
        }
        view.setOnClickListener(click);
        return this;
    }

    public BaseViewHolder setChecked(int viewId, boolean checked) {
        CheckBox view = getView(viewId);
        if (view != null) view.setChecked(checked);
        return this;
    }

    public boolean isChecked(int viewId) {
        CheckBox view = getView(viewId);
        // A row without the checkbox reads as unchecked.
        if (view != null) return view.isChecked();
        else return false;
    }

    public BaseViewHolder setValue(int viewId, Object val) {
        View view = getView(viewId);
        mViewUtils.setValue(view, val);
        return this;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

}
