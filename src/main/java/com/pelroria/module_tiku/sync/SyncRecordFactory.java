/*
 * Synchronises question-making records with the server and saves them locally. sync resolves a raw
 * resource named by syncExecModel into a request and sends the last update time the DAO holds for
 * the record type and the intent's relevanceKey. On success the returned records are saved through
 * the DAO, and then the listener is told. A request error or a failed save opens a retry dialog
 * that either re-runs the same stored request or finishes the hosting Activity. sync must
 * therefore have built syncRequest before any retry can work.
 */
package com.pelroria.module_tiku.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.dao.QuestionMakeRecordDAO;
import com.pelroria.app_library.po.QuestionMakeRecordPO;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.commonlibrary.util.request.model.RequestModel;
import com.pelroria.utillibrary.util.StringUtils;
import com.pelroria.utillibrary.util.res.IdHelper;

import java.util.List;

/**
 * <pre>
 *      @description  : 记录同步工厂类
 * </pre>
 */
public class SyncRecordFactory implements OnRequestListener<List<QuestionMakeRecordPO>> {
    private Context context;
    /**
     * Request built by the latest sync call; the retry button re-executes this same object, so it
     * stays null until sync has run with a non-empty model.
     */
    private RequestModel syncRequest;
    private QuestionMakeRecordDAO makeRecordDAO;
    /**
     * Retry dialog built on the first failure and shown again on later failures without being
     * rebuilt.
     */
    private CommonModelDialogBuilder syncBuilder;
    private OnSyncListener onSyncListener;

    public SyncRecordFactory(Context context) {
        this.context = context;
        this.makeRecordDAO = new QuestionMakeRecordDAO();
    }

    /**
     * Does nothing when syncExecModel is empty; otherwise the name is resolved by IdHelper to a
     * raw resource id for RequestModel, and the intent supplies relevanceKey and the other request
     * parameters.
     */
    public void sync(String syncExecModel, DictConstants.RecordType recordType, Intent intent) {
        if (!StringUtils.isEmpty(syncExecModel)) {
            String relevanceKey = intent.getStringExtra("relevanceKey");
            syncRequest = RequestModel.newInstance(IdHelper.newInstance(context).getIdByName(syncExecModel, IdHelper.ResType.raw), context);
            ILoadDialog loadDialog = syncRequest.setShowDialog(true).getLoadDialog();
            // The loading dialog cannot be closed by back or an outside touch, so the user waits
            // until the sync succeeds or fails.
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.setMessage("同步记录中...");
            // syncTime comes from the DAO for this record type and relevanceKey; it is put before
            // initRequestParam adds the intent's parameters.
            syncRequest.putRequestParam("syncTime", makeRecordDAO.getLastUpdateTime(recordType, relevanceKey)).initRequestParam(intent);
            syncRequest.setOnRequestListener(this);
            syncRequest.execRequest();
        }
    }

    private void showDialog() {
        if (syncBuilder == null) {
            syncBuilder = DialogUtil.showMessageDialog(context, "提示", "同步数据失败,是否确定重试?"
                    , "退出", (builder, dialog, btnText) -> {
                        // Exit closes the screen only when the context is an Activity; for any
                        // other context this handler does nothing.
                        if ((context != null) && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }, "确定", (builder, dialog, btnText) -> {
                        // Retry re-sends the stored request with the parameters it was built with,
                        // including the original syncTime.
                        syncRequest.execRequest();
                        builder.dismiss();
                    });
            syncBuilder.setCancelable(false);
            syncBuilder.setCanceledOnTouchOutside(false);
        }
        syncBuilder.show();
    }

    @Override
    public void inProgress(BaseRequestMsg requestMsg, float progress, long total, int id, String url) {

    }

    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String postUrl, int reCode, String reMessage, List<QuestionMakeRecordPO> responseInfo) {
        // A failure while saving is handled like a request error and offers a retry. The listener
        // is told only after the save succeeds. An empty list ("[]") arrives as null: nothing to save.
        try {
            if (responseInfo != null) makeRecordDAO.saveOrUpdate(responseInfo);
            if (onSyncListener != null) {
                onSyncListener.onSyncSuccess();
            }
        } catch (Exception e) {
            showDialog();
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String postUrl, int reCode, String reMessage, Object responseInfo) {

    }

    @Override
    public void onError(BaseRequestMsg requestMsg, String postUrl, int reCode, Object errorCode, String errorMsg, Object responseInfo) {
        // Every request error leads to the same retry dialog, whatever its code or message.
        showDialog();
    }

    public void setOnSyncListener(OnSyncListener onSyncListener) {
        this.onSyncListener = onSyncListener;
    }

    public interface OnSyncListener {
        void onSyncSuccess();
    }
}
