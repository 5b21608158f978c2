/*
 * Holds a list dialog's settings. initData resolves the title through StringHelper and initialises
 * each item with the same helpers. initAllParams passes one entity to every item, so each fills
 * its click and long-click events. Cancel settings come from BaseDialogMessage.
 */
package com.pelroria.commonlibrary.entity.engine.event.config.dialog;

import com.pelroria.commonlibrary.entity.engine.event.config.dialog.base.BaseDialogMessage;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import java.util.List;

/**
 * A list dialog an event shows (CommonListDialog): a title and its items.
 */
public class ListDialogMessage extends BaseDialogMessage {

    private String title;

    /**
     * Rows of the dialog; with an empty list both init methods do nothing.
     */
    private List<ListDialogItemMessage> listDialogItems;

    public void initData(StringHelper stringHelper, LayoutHelper layoutHelper, IdHelper idHelper) {
        // The title is overwritten with StringHelper's result, so the raw value is not kept.
        title = stringHelper.getStringText(title);
        if (EmptyUtils.isNotEmpty(listDialogItems)) {
            for (ListDialogItemMessage item : listDialogItems) {
                item.initData(stringHelper, layoutHelper, idHelper);
            }
        }
    }

    /**
     * Fills the "${}" params of the items' events from entity.
     */
    public void initAllParams(Object entity) {
        if (EmptyUtils.isNotEmpty(listDialogItems)) {
            for (ListDialogItemMessage item : listDialogItems) {
                item.initAllParams(entity);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListDialogItemMessage> getListDialogItems() {
        return listDialogItems;
    }

    public void setListDialogItems(List<ListDialogItemMessage> listDialogItems) {
        this.listDialogItems = listDialogItems;
    }
}
