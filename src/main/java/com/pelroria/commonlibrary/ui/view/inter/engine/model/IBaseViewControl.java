/*
 * Lets callers read and write a control's typed value and set its visibility, padding, tag and
 * focus.
 */
package com.pelroria.commonlibrary.ui.view.inter.engine.model;

public interface IBaseViewControl<T> {

    public void setVisibility(int visibility);

    public T getValue();

    public void setValue(T value);

    public void setPadding(int left, int top, int right, int bottom);

    public int getVisibility();

    public void setTag(Object tag);

    void focus();
}
