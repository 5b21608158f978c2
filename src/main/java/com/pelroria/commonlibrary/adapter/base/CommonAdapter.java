/*
 * Supplies list rows from a List held by reference and offers mutation methods that change that
 * list and then call notifyDataSetChanged. Each getView call resolves the item's type and data,
 * lets the subclass choose mLayoutId, asks beforeGetView whether to obtain a holder, and passes
 * the holder to convert. The IAdapter lifecycle and navigation methods either do nothing or
 * forward to helpers that need the context set by init.
 */
package com.pelroria.commonlibrary.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.List;

/**
 * BaseAdapter over a List that reuses rows through BaseViewHolder. Subclasses fill rows in convert
 * and may switch the layout per item type in setLayoutIdByViewType.
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements IAdapter<T> {
    /**
     * 标示符
     */
    protected final String TAG = this.getClass().getName();
    /**
     * 设备的上下文,或者Activity的上下文
     */
    protected Context mContext;
    /**
     * 数据
     */
    protected List<T> mDatas;
    /**
     * inflater layout.xml 生成View对象
     */
    protected LayoutInflater mInflater;
    /**
     * 将Item转化为View需要
     */
    protected int mLayoutId;

    /**
     * 是否滚动
     */
    protected boolean mScrollState = false;

    /**
     * 对应的ListView 视图
     */
    protected ListModelBaseView listModelView;

    /**
     * Leaves context and data null. init must run before the adapter is attached, since getCount
     * reads mDatas.size().
     */
    public CommonAdapter() {
    }

    /**
     * 初始化对象
     *
     * @param context
     * @param datas
     */
    public CommonAdapter(Context context, List<T> datas) {
        init(context, datas);
    }

    /**
     * 初始化对象
     *
     * @param context
     * @param datas
     */
    public CommonAdapter(Context context, List<T> datas, Integer layoutId) {
        init(context, datas, layoutId);
    }

    public CommonAdapter init(Context context, List<T> datas) {
        return init(context, datas, null);
    }

    /**
     * 初始化对象
     *
     * @param context
     * @param datas
     */
    public CommonAdapter init(Context context, List<T> datas, Integer layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        // A null layoutId keeps the current mLayoutId, so a value from setLayoutId or a subclass
        // survives a later init(context, datas).
        if (layoutId != null) {
            mLayoutId = layoutId;
        }
        return this;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = null;
        try {
            // Type and item are resolved before the holder so that setLayoutIdByViewType can
            // change mLayoutId ahead of any inflation.
            int itemViewType = getItemViewType(position);
            T t = getItem(position);
            // 根据ItemViewType设置不同的layoutId
            setLayoutIdByViewType(itemViewType, t);

            // The holder passed to beforeGetView is always null at this point. If it returns
            // false, convert still runs with a null holder.
            if (beforeGetView(position, convertView, parent, viewHolder)) {
                viewHolder = BaseViewHolder.get(mContext, convertView, parent,
                        mLayoutId, position);
            }
            // 设置内容
            convert(viewHolder, position, itemViewType, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A row whose holder was not obtained is shown as a fresh, unfilled row of the layout.
        if (viewHolder == null) {
            viewHolder = BaseViewHolder.get(mContext, null, parent, mLayoutId, position);
        }
        return viewHolder.getConvertView();
    }

    /**
     * Hook for lists with several layouts: a subclass sets mLayoutId here from the type, for
     * example type 0 to a header layout and type 1 to an item layout.
     */
    protected void setLayoutIdByViewType(int itemViewType, T t) {
        // sub call
    }

    protected boolean beforeGetView(int position, View convertView,
                                    ViewGroup parent, BaseViewHolder viewHolder) {
        return true;
    }

    /**
     * 设置内容
     *
     * @param holder
     * @param data
     */
    public abstract void convert(BaseViewHolder holder, int position,
                                int itemViewType, T data);

    /**
     * 接收Activity的相关状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The lifecycle callbacks take no action; the boolean ones return true and onCreateView
     * returns null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onResume() {
        return true;
    }

    @Override
    public boolean onPause() {
        return true;
    }

    @Override
    public boolean onStop() {
        return true;
    }

    @Override
    public boolean onRestart() {
        return true;
    }

    @Override
    public boolean onDestroyView() {
        return true;
    }

    @Override
    public boolean onDestroy() {
        return true;
    }

    @Override
    public boolean onDetach() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }


    @Override
    public void onAttach(Activity activity) {

    }


    /**
     * 打开指定的Acitivty
     *
     * @param cls
     */
    protected void startActivity(Class cls) {
        // startActivity, showToast and getString all use mContext, so they need init to have run
        // first.
        ActivityUtils.init(mContext, cls).start();
    }

    /**
     * 显示toast
     */
    protected void showToast(final String text) {
        ToastUtils.showLongToastSafe(mContext, text);
    }

    /**
     * 获取字符串值，用于国际化
     *
     * @param resId
     * @return
     */
    protected String getString(final int resId) {
        return mContext.getString(resId);
    }

    /**
     * 移除元素
     *
     * @param position
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter remove(int position) {
        // There is no bounds check, so an invalid position throws from the list before any
        // notification.
        mDatas.remove(position);
        notifyDataSetChanged();
        return this;
    }

    /**
     * 移除元素
     *
     * @param t
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter remove(T t) {
        if (t != null) {
            // Removes the first element equal to t and notifies even when nothing matched.
            mDatas.remove(t);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 移除所有元素
     *
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter removeAll() {
        if (mDatas != null) {
            // Clears the caller's own list, since mDatas is the same object that was passed to
            // init.
            mDatas.clear();
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 更新指定位置的元素
     *
     * @param pos 修改的位置
     * @param t
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter update(int pos, T t) {
        if (t != null) {
            // A null t is ignored, and pos must be within the list.
            mDatas.set(pos, t);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 添加列表
     *
     * @param pos
     * @param list
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter addAll(int pos, List<T> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            // Null or empty lists are ignored, so no needless redraw is triggered.
            mDatas.addAll(pos, list);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 添加列表
     *
     * @param list
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter addAll(List<T> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 添加指定的元素
     *
     * @param pos
     * @param t
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter add(int pos, T t) {
        // Uses EmptyUtils.isNotEmpty rather than a plain null check, so anything that utility
        // counts as empty is not added.
        if (EmptyUtils.isNotEmpty(t)) {
            mDatas.add(pos, t);
            notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 添加元素
     *
     * @param t
     * @return 返回当前对象
     */
    @Override
    public CommonAdapter add(T t) {
        if (t != null) {
            mDatas.add(t);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public List<T> getDatas() {
        // Returns the live list; changes made through it bypass notifyDataSetChanged.
        return mDatas;
    }

    /**
     * 设置滚动状态
     *
     * @param state 是否可以滚动
     */
    @Override
    public void setScrollState(boolean state) {
        mScrollState = state;
    }

    /**
     * 设置 layoutId
     *
     * @param layoutId
     */
    public void setLayoutId(int layoutId) {
        // Applies to rows inflated afterwards; recycled rows keep the layout they were built with.
        mLayoutId = layoutId;
    }

    @Override
    public void setListModelView(ListModelBaseView listModelView) {
        this.listModelView = listModelView;
    }

    @Override
    public ListModelBaseView getListModelView() {
        return listModelView;
    }
}
