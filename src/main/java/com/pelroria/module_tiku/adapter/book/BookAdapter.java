/*
 * Binds each BookInfo in the list to its row by passing every argument straight to the base
 * adapter's convert, adding no behaviour of its own.
 */
package com.pelroria.module_tiku.adapter.book;

import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_tiku.entity.BookInfo;

public class BookAdapter extends AutoIntoValAdapter<BookInfo> {

    @Override
    public void convert(BaseViewHolder holder, int position, int itemViewType, BookInfo data) {
        super.convert(holder, position, itemViewType, data);
    }
}
