/*
 * Sync response page whose data holds question make records; the inherited count is the server
 * total, so it can exceed data.size().
 */
package com.pelroria.app_library.bo;

import com.pelroria.app_library.bo.base.CountBO;
import com.pelroria.app_library.po.QuestionMakeRecordPO;

import java.util.List;

/**
 * A page of synced question make records.
 */
public class QuestionMakeRecordCountBO extends CountBO {
    private List<QuestionMakeRecordPO> data;

    public List<QuestionMakeRecordPO> getData() {
        return data;
    }

    public void setData(List<QuestionMakeRecordPO> data) {
        this.data = data;
    }
}
