/*
 * Sync response page whose data holds question collection rows; the inherited count is the server
 * total, so it can exceed data.size().
 */
package com.pelroria.app_library.bo;

import com.pelroria.app_library.bo.base.CountBO;
import com.pelroria.app_library.po.QuestionCollectionPO;

import java.util.List;

/**
 * A page of synced question collections.
 */
public class QuestionCollectionCountBO extends CountBO {
    private List<QuestionCollectionPO> data;

    public List<QuestionCollectionPO> getData() {
        return data;
    }

    public void setData(List<QuestionCollectionPO> data) {
        this.data = data;
    }
}
