package com.pelroria.commonlibrary.ui.view.inter.engine.listmodel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

import java.util.List;

/**
 * Extension hooks of a ListModelBaseView, where T is the type of one row.
 */
public interface IListModelExtend<T> extends IBaseExtend {

    /**
     * 初始化模块
     *
     * @return true:列表照常初始化配置
     */
    boolean init(Context context, ListModelBaseView listModelBaseView);

    /**
     * 请求之前调用
     *
     * @param refresh 是否为第一页(刷新)
     * @return true:照常请求
     */
    boolean exec(boolean refresh, BaseRequestMsg requestMsg);

    /**
     * 下拉刷新
     *
     * @return true:照常刷新
     */
    boolean onDownPullRefresh();

    /**
     * 上拉加载
     *
     * @return true:照常加载
     */
    boolean onLoadingMore();

    void onItemClick(AdapterView<?> parent, View view, int position, long id, T data);

    Boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id, T data);

    /**
     * 列表取条目数据前调用, 非null时代替列表中的数据
     */
    Object interceptGetItemData(int position);

    /**
     * 请求结果不是集合时调用, 由扩展解析出集合
     */
    List onParseData(T data);

    /**
     * 合并数据之前调用
     *
     * @return true:照常合并
     */
    boolean onBeforeParseData(List<T> datas);

    /**
     * 合并数据之后调用
     *
     * @param isDownPullRefresh 是否为刷新
     */
    void onAfterParseData(boolean isDownPullRefresh, List<T> datas);
}
