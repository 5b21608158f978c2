/*
 * Fetches server records for every SyncConfig entry once a user has logged in, then writes them
 * all to the local database in a single transaction. sync sends page 1 of each request, paired
 * with the last update time of that config's table. Each request has its own RequestListener,
 * which adds every page's records to the shared pos list and asks for the next page until the
 * reported count is covered. Each request calls finishSync when it ends or fails. The shared
 * finishedCount, isSyncSuccess and pos fields tie these calls together.
 */
package com.pelroria.app_library.sync;

import android.app.Activity;
import android.content.Context;

import com.pelroria.app_library.bo.QuestionCollectionCountBO;
import com.pelroria.app_library.bo.QuestionMakeRecordCountBO;
import com.pelroria.app_library.bo.base.CountBO;
import com.pelroria.app_library.dao.QuestionCollectionDAO;
import com.pelroria.app_library.dao.QuestionMakeRecordDAO;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.po.QuestionCollectionPO;
import com.pelroria.app_library.po.QuestionMakeRecordPO;
import com.pelroria.app_library.po.impl.IBasePO;
import com.pelroria.app_library.sync.enums.SyncConfig;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.view.loadview.LoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步数据工厂
 */

public class SyncFactory {

    /**
     * The constructor sets this to the number of SyncConfig values; finishSync compares
     * finishedCount against it.
     */
    private int SYNC_NUMBER = 0;
    /**
     * Counts requests that have ended, whether they succeeded or failed. sync sets it back to 0.
     */
    private int finishedCount;
    /**
     * onError or a failed save sets this to false, and sync sets it back to true.
     */
    private boolean isSyncSuccess = true;
    private Context context;
    private LoadDialog loadDialog;
    /**
     * Records from every page of every request, saved together in finishSync. Cleared at the start
     * of each sync.
     */
    private List<IBasePO> pos = new ArrayList<>();

    private SyncFactory(Context context) {
        this.context = context;
        loadDialog = new LoadDialog(context);
        // Neither the back button nor an outside touch closes the loading dialog; only finishSync
        // dismisses it.
        loadDialog.setCancelable(false);
        loadDialog.setMessage("同步数据中...");
        loadDialog.setCanceledOnTouchOutside(false);
        SYNC_NUMBER = SyncConfig.values().length;
    }

    public static SyncFactory newInstance(Context context) {
        return new SyncFactory(context);
    }

    /**
     * Does nothing unless a user is logged in and has an exam type.
     */
    public void sync() {
        if (UserInfoManager.getInstance().isLogin()) {
            if (UserInfoManager.getInstance().getUserExamType() == null) {
                return;
            }
            // Shared state is reset before any request starts, because responses update
            // finishedCount and pos.
            finishedCount = 0;
            pos.clear();
            loadDialog.show();
            isSyncSuccess = true;
            SyncConfig[] syncConfigs = SyncConfig.values();
            for (SyncConfig syncConfig : syncConfigs) {
                RequestModel requestModel = syncConfig.getRequestModel();
                String lastUpdateTime = syncConfig.getBaseDB().getLastUpdateTime();
                requestModel.putRequestParam("page", 1)
                        .putRequestParam("syncTime", lastUpdateTime)
                        .setOnRequestListener(new RequestListener(requestModel));
                requestModel.execRequest();
            }
        }
    }

    private void finishSync() {
        synchronized (this) {
            // Synchronized so that only the call that brings finishedCount up to SYNC_NUMBER saves
            // and reports. With two SyncConfig values, the second finished request does this.
            if (SYNC_NUMBER == ++finishedCount) {
                DialogUtil.dismissDialog(loadDialog);
                // If pos is empty, no transaction runs, but the failure check below still does.
                if (EmptyUtils.isNotEmpty(pos)) {
                    SqlExecutor sqlExecutor = SqlExecutor.newInstance();
                    // All saves share one transaction. If any save throws,
                    // setTransactionSuccessful is skipped before endTransaction runs.
                    sqlExecutor.beginTransaction();
                    try {
                        for (IBasePO po : pos) {
                            // pos holds both record types; each record goes to its own DAO, and
                            // any other IBasePO type is skipped.
                            if (po instanceof QuestionCollectionPO) {
                                new QuestionCollectionDAO(sqlExecutor).saveOrUpdate((QuestionCollectionPO) po);
                            } else if (po instanceof QuestionMakeRecordPO) {
                                new QuestionMakeRecordDAO(sqlExecutor).saveOrUpdate((QuestionMakeRecordPO) po);
                            }
                        }
                        sqlExecutor.setTransactionSuccessful();
                    } catch (Exception e) {
                        isSyncSuccess = false;
                    } finally {
                        sqlExecutor.endTransaction();
                    }
                }
                if (!isSyncSuccess) {
                    CommonModelDialogBuilder builder = DialogUtil.showMessageDialog(context, "提示", "同步数据失败,是否确定重试?",
                            "退出APP", (dialogBuilder, dialog, btnText) -> {
                                // The activity is finished only if the context is an Activity.
                                if (context != null && context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }, "确定", (dialogBuilder, dialog, btnText) -> {
                                // Retry restarts every request from page 1 and resets
                                // finishedCount.
                                sync();
                                dialogBuilder.dismiss();
                            });
                    builder.setCancelable(false);
                    builder.setCanceledOnTouchOutside(false);
                }
            }
        }
    }

    private class RequestListener implements OnRequestListener<CountBO> {

        private RequestModel requestModel;

        public RequestListener(RequestModel requestModel) {
            this.requestModel = requestModel;
        }

        @Override
        public void onAnalysisResult(BaseRequestMsg requestMsg, String requestUrl, int who, String message, Object object) {

        }

        @Override
        public void onSuccess(BaseRequestMsg requestMsg, String requestUrl, int who, String message, CountBO object) {
            // Reads the current page back from this request's own parameters; sync starts it at 1.
            int page = (int) requestModel.getRequestMessage().getNetwordRequest().getRequestParam("page");
            if (object instanceof QuestionCollectionCountBO) {
                pos.addAll(((QuestionCollectionCountBO) object).getData());
            } else if (object instanceof QuestionMakeRecordCountBO) {
                pos.addAll(((QuestionMakeRecordCountBO) object).getData());
            }
            // 每页 500 条, 未取完则请求下一页
            if (page * 500 < object.getCount()) {
                requestModel.putRequestParam("page", ++page).execRequest();
            } else {
                finishSync();
            }
        }

        @Override
        public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String requestUrl) {

        }

        @Override
        public void onError(BaseRequestMsg requestMsg, String requestUrl, int who, Object code, String message, Object object) {
            // A failed request still counts as finished, so finishedCount can reach SYNC_NUMBER
            // and the retry dialog can appear.
            isSyncSuccess = false;
            finishSync();
        }
    }
}
