/*
 * Drives a paged list: it writes a page number or SQLite offset into a request, sends it through a
 * RequestHelper, and merges the results through the adapter. Responses return through the
 * OnRequestListener callbacks into onSuccess(List) or onError(String), which update the
 * ListModelBaseView and the optional IListModelExtend hooks. mIsClear marks a refresh whose first
 * non-empty result replaces the list, and mIsEnd stops further requests until the next refresh.
 * setListModelBaseView has to be called before any request, since exec and the callbacks call that
 * view directly.
 */
package com.pelroria.commonlibrary.request;

import android.app.Application;
import android.os.Message;

import com.pelroria.commonlibrary.adapter.base.IAdapter;
import com.pelroria.commonlibrary.callback.CommonCallback;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.IListModelExtend;
import com.pelroria.commonlibrary.util.ApplicationUtil;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.commonlibrary.util.request.RequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonRequestUtil implements IRequest, HandlerUtils.OnHandlerListener, OnRequestListener {
    protected static final String TAG = CommonRequestUtil.class.getName();
    /**
     * 分页起始页数
     */
    protected int mFirstPage = 0;

    /**
     * 是否清空列表，由于每次下拉刷新时需要清空。
     * 而上拉时不用，所以上拉下拉的标志
     */
    protected boolean mIsClear;

    /**
     * 是否已没有更多数据
     */
    protected boolean mIsEnd = false;

    /**
     * Status passed to hideHeaderFooter after a load finishes, whether or not it brought rows.
     */
    protected int SUCCEED = 0;

    /**
     * Status passed to hideHeaderFooter on a failed load or when no more pages remain.
     */
    protected int FAIL = 1;

    protected boolean mIsFirstJoin = true;

    /**
     * HandlerUtils的标记
     */
    protected int NODATA = 2;

    /**
     * Cleared on a refreshing success and checked after an empty page to choose between the
     * no-data view and a plain success.
     */
    protected List mDatas;

    /**
     * Receives each non-empty page through addAll; removeAll empties it when a refresh returns no
     * rows.
     */
    protected IAdapter mAdapter;

    /**
     * Supplies the page parameter name, the no-data and no-network messages, and whether errors
     * show a toast; execFirst may set its page name to "offset".
     */
    protected ListModelMsg mListModelMessage;

    protected ListModelBaseView mListModelBaseView;

    protected Application mApplication;

    /**
     * Optional hooks taken from the view; every use is guarded by a null check.
     */
    protected IListModelExtend mOnListModelExtend;
    /**
     * Sends requests and reports back into this object's OnRequestListener methods.
     */
    private RequestHelper mRequestHelper;
    /**
     * Delivers the delayed NODATA message to onHandleMessage.
     */
    private HandlerUtils mHandlerUtils;

    public CommonRequestUtil() {

    }

    public CommonRequestUtil(List datas, IAdapter baseAdapter, ListModelMsg modelMsg) {
        this.mDatas = datas;
        this.mAdapter = baseAdapter;
        this.mListModelMessage = modelMsg;
        this.mApplication = ApplicationUtil.getApplication();
        // Registering this object as both listeners routes responses and NODATA messages back into
        // this class.
        this.mRequestHelper = RequestHelper.newInstance().setOnRequestListener(this);
        this.mHandlerUtils = HandlerUtils.getInstance().setOnHandlerListener(this);
    }

    public static CommonRequestUtil newInstance(List datas, IAdapter baseAdapter, ListModelMsg modelMsg) {
        return new CommonRequestUtil(datas, baseAdapter, modelMsg);
    }


    @Override
    public void execFirst(BaseRequestMsg baseRequestMsg) {
        String pageName = mListModelMessage.getPageName();
        boolean isSqliteMsg = baseRequestMsg instanceof SqliteRequestMsg;
        // For a SQLite list with limit on, an offset already in the params is kept, otherwise it
        // starts at 0.
        if (isSqliteMsg && mListModelMessage.isLimit()) {//如果是数据库分页请求则使用偏移量
            if (!baseRequestMsg.getRequestParam().containsKey("offset")) {
                baseRequestMsg.putRequestParam("offset", 0);
            }
            // Only the stored message gets the name; the local pageName read above stays empty, so
            // on this first call no page value is written beyond the offset 0 already put.
            if (EmptyUtils.isEmpty(pageName)) {
                mListModelMessage.setPageName("offset");
            }
        }

        // A refresh also resets mIsEnd, so a list that reached its end can load again.
        setIsClear(true);
        if (EmptyUtils.isNotEmpty(pageName)) {
            // SQLite offsets always restart at 0, overriding any value from setFirstPage.
            if (isSqliteMsg) {
                mFirstPage = 0;
            }
            // Overwrites whatever page earlier paging left, e.g. page 3 becomes mFirstPage (0 by
            // default).
            JSONUtils.putJSONValue(baseRequestMsg.getRequestParam(), pageName, mFirstPage);
        }
        exec(baseRequestMsg);
    }

    @Override
    public void execNext(BaseRequestMsg baseRequestMsg) {
        String pageName = mListModelMessage.getPageName();
        if (EmptyUtils.isNotEmpty(pageName)) {
            // Reads the current page, a number or numeric string, and adds one, e.g. "2" becomes
            // 3; a missing or non-numeric value fails parsing and leaves -1, so the parameter is
            // left unchanged.
            int value = -1;
            try {
                value = Integer.parseInt(String.valueOf(JSONUtils.getJSONValue(baseRequestMsg.getRequestParam(), pageName))) + 1;
            } catch (Exception e) {

            }
            if (value != -1) {
                JSONUtils.putJSONValue(baseRequestMsg.getRequestParam(), pageName, value);
            }
        }
        exec(baseRequestMsg);
    }

    @Override
    public void exec(BaseRequestMsg baseRequestMsg) {
        // After an empty page no request is sent: the view gets a success with null rows, and a
        // NODATA message sent with a 500 delay later shows the no-more-data footer.
        if (mIsEnd) {
            mHandlerUtils.putWhat(NODATA).send(500);
            mListModelBaseView.requestSucceed(null);
            return;
        }
        mRequestHelper.execRequest(baseRequestMsg);
    }

    @Override
    public void setIsClear(boolean isClear) {
        this.mIsClear = isClear;
        this.mIsEnd = false;
    }

    @Override
    public void setFirstPage(int firstPage) {
        this.mFirstPage = firstPage;
    }

    public void hideHeaderFooter(int status, String msg) {
        // Does nothing until a view has been set.
        if (mListModelBaseView != null) {
            mListModelBaseView.hideHeaderFooter(status, msg);
        }
    }

    @Override
    public void onAnalysisResult(BaseRequestMsg baseRequestMsg, String callPath, int what, String supplier, Object result) {
        if (mOnListModelExtend != null) {
            mOnListModelExtend.onAnalysisResult(baseRequestMsg, callPath, what, supplier, result);
        }
    }

    @Override
    public void onSuccess(BaseRequestMsg baseRequestMsg, String callPath, int what, String supplier, Object data) {
        // Only ArrayList is matched, so a null or ArrayList result goes straight to the list
        // handler, while any other object, including other List types, is offered to onParseData;
        // a null from it, or no extend at all, ends in requestFault.
        if (data == null || data instanceof ArrayList) {
            onSuccess((List) data);
            return;
        }

        hideHeaderFooter(SUCCEED, "数据加载成功!");
        if (mOnListModelExtend != null) {
            List datas = mOnListModelExtend.onParseData(data);
            if (datas != null) {
                onSuccess(datas);
                return;
            }
        }

        mListModelBaseView.requestFault(data, "返回数据不是集合,请检查服务器返回数据....");
    }


    @Override
    public void inProgress(BaseRequestMsg baseRequestMsg, float progress, long total, int what, String supplier) {
        if (mOnListModelExtend != null) {
            mOnListModelExtend.onRequestInProgress(baseRequestMsg, progress, total, what, supplier);
        }
    }

    @Override
    public void onError(BaseRequestMsg baseRequestMsg, String callPath, int what, Object code, String errorMsg, Object data) {
        // A failed load-more steps its page back, so loading more again asks for the same page.
        String pageName = mListModelMessage.getPageName();
        // Only a load-more is rolled back, since a refresh rewrites the page in execFirst; e.g. a
        // failed page 4 becomes 3, so the next execNext asks for 4 again.
        if (!mIsClear && baseRequestMsg != null && EmptyUtils.isNotEmpty(pageName)) {
            try {
                int page = Integer.parseInt(String.valueOf(JSONUtils.getJSONValue(baseRequestMsg.getRequestParam(), pageName)));
                JSONUtils.putJSONValue(baseRequestMsg.getRequestParam(), pageName, page - 1);
            } catch (Exception e) {

            }
        }

        // Codes are compared as strings, so an Integer or a String code both match.
        if (RequestHelper.NOTNETWORKCONNECTED.equals(String.valueOf(code))) {//是否联网
            mListModelBaseView.networkClose(mListModelMessage.getNotNetWorkMessage());
        } else if (CommonCallback.NOTDATAERRORCODE.equals(String.valueOf(code))) {
            mListModelBaseView.notData(errorMsg);
        } else {
            // requestFault may replace the message that is then toasted and passed to the extend.
            errorMsg = mListModelBaseView.requestFault(code, errorMsg);
        }
        // Runs after the view update, leaving clear mode and hiding the header/footer with FAIL.
        onError(errorMsg);
        if (mOnListModelExtend != null) {
            mOnListModelExtend.onRequestError(baseRequestMsg, callPath, what, code, errorMsg);
        }
    }

    /**
     * 在加载数据成功之后请求成功的处理
     *
     * @param datas 服务器返回的数据集合
     */
    protected void onSuccess(List datas) {
        try {
            LogUtils.d(TAG, "进入了:" + System.currentTimeMillis());
            // A false from onBeforeParseData drops the result; the finally block still hides the
            // header/footer.
            if (mOnListModelExtend == null || mOnListModelExtend.onBeforeParseData(datas)) {
                // Tells onAfterParseData whether the list was replaced (true) or appended to or
                // left as it was (false).
                boolean isReload = true;
                if (EmptyUtils.isNotEmpty(datas)) {//如果返回来数据里面包含有数据
                    // The first non-empty page of a refresh replaces the list and scrolls to the
                    // top; later pages are appended.
                    if (mIsClear) {//判断当前状态是否是刷新状态
                        mDatas.clear();
                        setIsClear(false);
                        mListModelBaseView.smoothScrollToPosition(0);
                    } else {
                        isReload = false;
                    }
                    mAdapter.addAll(datas);
                    mListModelBaseView.requestSucceed(datas);
                } else {
                    isReload = false;
                    // An empty refresh empties the adapter; in every empty case mIsEnd is set, so
                    // exec sends nothing until the next refresh.
                    if (mIsClear) {
                        isReload = true;
                        mAdapter.removeAll();
                        setIsClear(false);
                        mListModelBaseView.smoothScrollToPosition(0);
                    }
                    mIsEnd = true;
                    // With no rows left the no-data message appears; otherwise the existing rows
                    // stay and success is reported with the empty page.
                    if (EmptyUtils.isEmpty(mDatas)) {
                        mListModelBaseView.notData(mListModelMessage.getNotDataMessage());
                    } else {
                        mListModelBaseView.requestSucceed(datas);
                    }
                }
                if (mOnListModelExtend != null) {
                    mOnListModelExtend.onAfterParseData(isReload, datas);
                }
                mListModelMessage.isCalcHig();
                mListModelBaseView.expandAllExpandable();
            } else {
                return;
            }
        } catch (Exception e) {
            // Exceptions from the view, adapter or hooks are only logged, and the finally block
            // still runs.
            LogUtils.e("onSuccess" + e.getMessage());
        } finally {
            hideHeaderFooter(SUCCEED, "数据加载成功!");
        }
        LogUtils.d(TAG, "结束了:" + System.currentTimeMillis());
    }

    /**
     * @param errorMsg 错误信息
     */
    protected void onError(String errorMsg) {
        // A failed refresh keeps the list it would have replaced, so a later page is added to it.
        mIsClear = false;
        if (mListModelMessage.isShowErrorToast()) {
            ToastUtils.showLongToastSafe(mApplication, errorMsg);
        }
        hideHeaderFooter(FAIL, errorMsg);
    }


    @Override
    public void setListModelBaseView(ListModelBaseView listModelBaseView) {
        // Supplies the extend hooks and hands the view's intent to the request helper, so it must
        // run before the first request.
        this.mListModelBaseView = listModelBaseView;
        this.mOnListModelExtend = mListModelBaseView.getListModelExtend();
        mRequestHelper.setIntent(mListModelBaseView.getIntent());
    }

    @Override
    public void onHandleMessage(Message msg) {
        try {
            int what = msg.what;
            // Only NODATA is handled; an exception while hiding goes to onError(String), which may
            // toast its message.
            if (NODATA == what) {
                hideHeaderFooter(FAIL, "没有更多数据了...");
            }
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void setFirstJoin(boolean isFirstJoin) {
        this.mIsFirstJoin = isFirstJoin;
    }
}
