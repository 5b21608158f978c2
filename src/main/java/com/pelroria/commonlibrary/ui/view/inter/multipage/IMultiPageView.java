/*
 * Contract for a pager view that first takes its page data as a JSON object through initView, then
 * receives one MultiPageModelView per page, identified by its position.
 */
package com.pelroria.commonlibrary.ui.view.inter.multipage;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;

public interface IMultiPageView {

    /**
     * 得到页面数据，来设置相关数据
     * @param pageDataEntity
     */
    void initView(JSONObject pageDataEntity);
    /**
     * 传入MultiPageModelView ，每个Pager的ModeView，来设置相关内容
     * @param multiPageModelView
     * @param position
     */
    void initMultiPageModelView(MultiPageModelView multiPageModelView,int position);

}
