package com.pelroria.commonlibrary.adapter.base;

import com.pelroria.commonlibrary.inter.ILifecycleListener;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;

import java.util.List;

/**
 * Contract for list-backed adapters. Each mutator returns the adapter so calls can be chained. In
 * CommonExpandAdapter, each mutator calls notifyDataSetChanged itself after the list actually
 * changes. Every implementation also receives the ILifecycleListener callbacks.
 */
public interface IAdapter<T> extends ILifecycleListener {

    /**
     * 移除指定索引
     *
     * @param position
     * @return
     */
    IAdapter remove(int position);

    /**
     * 移除指定对象
     *
     * @param t
     * @return
     */
    IAdapter remove(T t);

    /**
     * 移除全部数据，等同于clear
     *
     * @return
     */
    IAdapter removeAll();

    /**
     * 更新对象
     * @param pos
     * @param t
     * @return
     */
    IAdapter update(int pos,T t);

    /**
     * 指定位置添加数据列表
     *
     * @param pos
     * @param list
     * @return
     */
    IAdapter addAll(int pos, List<T> list);

    /**
     * 到末尾位置添加数据列表
     *
     * @param list
     * @return
     */
    IAdapter addAll(List<T> list);

    /**
     * 指定位置添加数据
     *
     * @param pos
     * @param t
     * @return
     */
    IAdapter add(int pos, T t);

    /**
     * 到末尾位置添加数据
     *
     * @param t
     * @return
     */
    IAdapter add(T t);

    /**
     * 刷新数据
     */
    void notifyDataSetChanged();

    /**
     * 获取数据列表
     *
     * @return
     */
    List<T> getDatas();

    /***
     * 获取数据数量
     * @return
     */
    int getCount();

    /**
     * 设置滚动状态
     *
     * @param scrollState
     */
    void setScrollState(boolean scrollState);

    /**
     * 设置当前显示的ListModelView
     *
     * @param listModelView
     */
    void setListModelView(ListModelBaseView listModelView);

    /**
     * 获取当前显示的ListModelView
     *
     * @return
     */
    ListModelBaseView getListModelView();
}
