package com.pelroria.commonlibrary.entity.engine.model.multipage;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * One page of a dynamic multi-page screen: the row of the request result it shows and its layout.
 */
public class DynamicPageDataMessage extends BaseObj {

    private Object result;

    private Integer layoutId;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Integer getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(Integer layoutId) {
        this.layoutId = layoutId;
    }
}
