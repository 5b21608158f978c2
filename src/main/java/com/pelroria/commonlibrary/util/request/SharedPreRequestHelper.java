/*
 * Serves SharedPreferences read requests for a RequestHelper and reports each outcome through that
 * helper's sendSuccessResult or sendErrorResult. execSharedPre opens either the named preferences
 * file or the default one with the requested mode, then dispatches on the operation type. Only GET
 * does any work; PUT and REMOVE produce no result at all. Stored strings are parsed as JSON into
 * the requested result class, first as an object and then as an array.
 */
package com.pelroria.commonlibrary.util.request;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sharedpre.SharedPreReqMsg;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.sql.TableSqlExecutor;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;

import java.io.Serializable;

public class SharedPreRequestHelper {
    private final String TAG = SharedPreRequestHelper.class.getName();

    private RequestHelper mRequestHelper;
    private Application mApplication;
    private SqlExecutor mSqlExecutor = null;
    private TableSqlExecutor mTableSqlExecutor = null;

    private SharedPreRequestHelper(){

    }

    private SharedPreRequestHelper(RequestHelper requestHelper) {
        mRequestHelper = requestHelper;
        mApplication = ApplicationUtil.getApplication();
    }

    public static SharedPreRequestHelper newInstance(RequestHelper requestHelper) {
        return new SharedPreRequestHelper(requestHelper);
    }

    public void execSharedPre(SharedPreReqMsg sharedPreReqMsg) {
        if (sharedPreReqMsg == null) {
            return;
        }
        try {
            SharedPreferencesUtil sharedPreferencesUtil = null;
            String name = sharedPreReqMsg.getName();
            // A non-empty name selects that file; otherwise the default file is opened with the
            // same mode.
            if (EmptyUtils.isNotEmpty(name)) {
                sharedPreferencesUtil = SharedPreferencesUtil.newInstance(mApplication, name, sharedPreReqMsg.getPreferencesMode());
            } else {
                sharedPreferencesUtil = SharedPreferencesUtil.newInstance(mApplication, sharedPreReqMsg.getPreferencesMode());
            }
            OperationTypeMsg operationType = sharedPreReqMsg.getOperationType();
            if (OperationTypeMsg.GET == operationType) {
                execGetSharePre(sharedPreReqMsg, sharedPreferencesUtil);
            } else if (OperationTypeMsg.PUT == operationType) {
                // 暂不处理
            } else if (OperationTypeMsg.REMOVE == operationType) {
                // 暂不处理
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
            // Errors are logged and reported keyed by the preference key. These include JSON that
            // is neither an object nor an array.
            mRequestHelper.sendErrorResult(sharedPreReqMsg, sharedPreReqMsg.getKey(), e, e.getMessage());
        }
    }

    public void execGetSharePre(SharedPreReqMsg sharedPreReqMsg, SharedPreferencesUtil sharedPreferencesUtil) throws Exception {
        // A missing key yields the default null, which is reported as a successful null result.
        Object result = sharedPreferencesUtil.get(sharedPreReqMsg.getKey(), null);
        if (result != null && result instanceof String) {
            try {
                // Text that is not a JSON object of the result class falls back to an array parse,
                // and the first failure is only logged.
                Object data = JSON.parseObject(result.toString(), sharedPreReqMsg.getResultClass());
                mRequestHelper.sendSuccessResult(sharedPreReqMsg, sharedPreReqMsg.getKey(), (Serializable) data);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getLocalizedMessage());
                Object data = JSON.parseArray(result.toString(), sharedPreReqMsg.getResultClass());
                mRequestHelper.sendSuccessResult(sharedPreReqMsg, sharedPreReqMsg.getKey(), (Serializable) data);
            }
        } else {
            // Non-string values are sent as stored.
            mRequestHelper.sendSuccessResult(sharedPreReqMsg, sharedPreReqMsg.getKey(), (Serializable) result);
        }
    }
}
