/*
 * Pairs each kind of syncable local data with the DAO that stores it and the request model loaded
 * from a raw resource. Both objects are built once, when the enum class is first initialised, and
 * every caller of the getters shares them.
 */
package com.pelroria.app_library.sync.enums;

import com.pelroria.app_library.R;
import com.pelroria.app_library.dao.QuestionCollectionDAO;
import com.pelroria.app_library.dao.QuestionMakeRecordDAO;
import com.pelroria.app_library.dao.base.BaseDAO;
import com.pelroria.commonlibrary.util.request.model.RequestModel;

public enum SyncConfig {
    COLLECTION(new QuestionCollectionDAO(), RequestModel.newInstance(R.raw.sync_collection)),
    QUESTION_RECORD(new QuestionMakeRecordDAO(), RequestModel.newInstance(R.raw.sync_question_record));

    /**
     * Set only by the constructor; the same instance is returned for the constant's whole
     * lifetime.
     */
    private BaseDAO baseDB;
    private RequestModel requestModel;

    SyncConfig(BaseDAO baseDB, RequestModel requestModel) {
        this.baseDB = baseDB;
        this.requestModel = requestModel;
    }

    public BaseDAO getBaseDB() {
        return baseDB;
    }

    public RequestModel getRequestModel() {
        return requestModel;
    }
}
