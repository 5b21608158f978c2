/*
 * Reports taps and long presses on an adapter view item, passing the item's position, id and typed
 * data.
 */
package com.pelroria.commonlibrary.inter;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener<T> {
    void onItemClick(AdapterView<?> parent, View view, int currentPosition, long id, T data);

    Boolean onItemLongClick(AdapterView<?> parent, View view, final int currentPosition, final long id, final T data);
}
