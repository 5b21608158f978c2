package com.pelroria.app_library.bo.base;

import com.pelroria.commonlibrary.entity.base.BaseObj;

/**
 * A page of a sync response: count is the total number of rows on the server.
 */
public class CountBO extends BaseObj {
    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
