/*
 * Shows a configurable data table with a paging bar, driven by a TableModelMessage loaded from the
 * common config. initData wires everything only once that message exists: it builds the table and
 * paging views into the inflated layout, prepares the shared request message and helper, and may
 * fetch the first page. TableRequestHelper reports back through onSuccess, onError and inProgress,
 * where the result must become a TableResultMessage before it reaches the table and paging views.
 * Each paging action rewrites the zero-based offset parameter of the same mBaseRequestMsg and
 * re-sends it. An optional ITableModelExtend is called at each stage and can replace or veto
 * results.
 */
package com.pelroria.commonlibrary.ui.view.engineview.tablemodel;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.entity.engine.model.table.TableResultMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnRequestListener;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.tablemodel.ITableModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTablePagingListener;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTableViewListener;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.commonlibrary.util.request.TableRequestHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;
import com.pelroria.utillibrary.util.sys.KeyBoardUtils;

/**
 * Acts as its own listener for paging buttons, table row events and request callbacks, so all
 * three flows meet in this one object.
 */
public class TableModelView extends CommonModelView implements
        OnTablePagingListener, OnTableViewListener, OnRequestListener {

    //表格主体布局
    protected LinearLayout mTableModelLayout;
    /**
     * Stays null until initModelMessage loads it; while null, initData builds nothing and no
     * request is sent.
     */
    protected TableModelMessage mTableModelMessage;
    /**
     * Set only when the base extend implements ITableModelExtend; every hook below checks it for
     * null, so tables work without it.
     */
    protected ITableModelExtend mTableModelExtend;
    //请求的通信对象
    protected BaseRequestMsg mBaseRequestMsg;
    //表格视图
    protected ITableView mTableView;
    /**
     * Its max page number comes from each successful result and gates nextPage and finalPage.
     */
    protected ITablePagingView mTablePagingView;
    /**
     * Created in initRequestMsg, so execute and the paging methods must run only after initData
     * has built it.
     */
    protected TableRequestHelper mTableRequestHelper;

    public TableModelView(Context context) {
        this(context, null);
    }

    public TableModelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TableModelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflates the table layout into this view itself, which must happen before the
        // findViewById calls below.
        LayoutUtils.inflate(mContext, R.layout.view_tablemodel, TableModelView.this);
        mTableModelLayout = findViewById(R.id.id_table_model_layout);
        // Points the inherited container field at the table's own container inside the inflated
        // layout.
        mContainerLayout = findViewById(R.id.id_table_model_container);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // The order matters: fillInView creates the table and paging views and initRequestMsg
        // creates the helper, and executeRequest uses all three.
        if (mTableModelMessage != null) {
            setBaseModelMsg(mTableModelMessage);
            fillInView();
            initRequestMsg();
            executeRequest();
        }
    }

    /*****************************************全局********************************************/
    @Override
    public TableModelMessage initModelMessage(int id) {
        // Loaded once and cached; a mFileName of -1 means no model file, so an error is logged and
        // null returned.
        if (mTableModelMessage == null) {
            if (mFileName != -1) {
                mTableModelMessage = mCommonConfig.getTableModelMessage(mFileName);
            } else {
                LogUtils.e(TAG, NOTMODELFILE);
                return null;
            }
        }
        return mTableModelMessage;
    }

    /**
     * 开始填充视图
     */
    private void fillInView() {
        //填充公有
        initPublic();
        // Table view is added before the paging view so the bar sits below it, and the extend is
        // set up after both views exist.
        initCommonView();
        initTableView();
        initTablePagingView();
        initExtend();
        loadEventMessage();
    }

    /**
     * 初始化表格视图
     */
    private void initTableView() {
        mTableView = mOverallInitView.initTableModelTableView();
        mTableView.initConfig(mTableModelMessage);
        if (mTableView instanceof View) {
            LinearLayout.LayoutParams layoutParams =
                    mLayoutParamsUtils.getLinearLayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the table take the height left over once the wrap-content paging bar
            // is laid out.
            layoutParams.weight = 1;
            View view = (View) mTableView;
            view.setLayoutParams(layoutParams);
            mTableModelLayout.addView(view);
        }
        mTableView.setOnTableViewListener(this);
    }

    /**
     * 初始化表格分页对象
     */
    private void initTablePagingView() {
        mTablePagingView = mOverallInitView.initTablePagingView();
        mTablePagingView.setOnTablePagingListener(this);
        if (mTablePagingView instanceof View) {
            LinearLayout.LayoutParams layoutParams =
                    mLayoutParamsUtils.getLinearLayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            View view = (View) mTablePagingView;
            view.setLayoutParams(layoutParams);
            mTableModelLayout.addView(view);
            // The paging bar is visible only for limited (paged) queries; otherwise it stays in
            // the layout but GONE.
            if (mTableModelMessage.isLimit()) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void initExtend() {
        // The instanceof check also rejects null, so the extra null test adds nothing to the
        // outcome.
        if (mBaseExtend != null && mBaseExtend instanceof ITableModelExtend) {
            mTableModelExtend = (ITableModelExtend) mBaseExtend;
            mTableModelExtend.init(mContext, TableModelView.this);
        }
    }

    /**
     * 初始化请求对象
     */
    @Override
    protected void initRequestMsg() {
        super.initRequestMsg();
        mBaseRequestMsg = mTableModelMessage.getBaseRequestMsg();
        // A SQLite request is always switched to the table-select operation, whatever its
        // configuration said.
        if (mBaseRequestMsg != null && mBaseRequestMsg instanceof SqliteRequestMsg) {
            SqliteRequestMsg sqliteRequestMsg = (SqliteRequestMsg) mBaseRequestMsg;
            sqliteRequestMsg.setOperationType(OperationTypeMsg.SELECTTABLE);
        }
        // The helper receives the screen's intent and reports results back to this view.
        mTableRequestHelper = TableRequestHelper.newInstance();
        mTableRequestHelper.setIntent(mIntent);
        mTableRequestHelper.setOnRequestListener(this);
    }

    private void executeRequest() {
        // When auto-execute is off, nothing is fetched until a paging action or execute is called.
        if (mTableModelMessage.isExecute()) {
            homePage();//执行请求
        }
    }

    /**
     * 获取表格配置对象
     *
     * @return
     */
    public TableModelMessage getTableModelMessage() {
        return mTableModelMessage;
    }

    public ITableModelExtend getTableModelExtend() {
        return mTableModelExtend;
    }

    /**
     * 获取请求对象
     *
     * @return
     */
    public BaseRequestMsg getBaseRequestMsg() {
        return mBaseRequestMsg;
    }

    /**
     * 获取表格视图对象
     *
     * @return
     */
    public ITableView getTableView() {
        return mTableView;
    }

    /**
     * 表格request入参
     *
     * @param key
     * @param value
     */
    public void putRequestParam(String key, Object value) {
        // Parameters are silently dropped while no request message is configured; getRequestParam
        // likewise returns null.
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.putRequestParam(key, value);
        }
    }

    /**
     * 获取表格入参结果值
     *
     * @param key
     * @return
     */
    public <T> T getRequestParam(String key) {
        if (mBaseRequestMsg != null) {
            return mBaseRequestMsg.getRequestParam(key);
        }
        return null;
    }

    public void removeRequestParam(String key) {
        if (mBaseRequestMsg != null) {
            mBaseRequestMsg.removeRequestParam(key);
        }
    }

    /**
     * 执行表格请求
     */
    public void execute() {
        // Re-sends the request with its current parameters, leaving the offset and shown page
        // number unchanged.
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    /**
     * 请求解析的中间方法
     *
     * @param requestMsg
     * @param url
     * @param requestId
     * @param msg
     * @param result
     */
    @Override
    public void onAnalysisResult(BaseRequestMsg requestMsg, String url, int requestId, String msg, Object result) {
        // Forwards to the generic base extend, not only the table extend, so any extend type sees
        // raw results.
        if (mBaseExtend != null) {
            mBaseExtend.onAnalysisResult(requestMsg, url, requestId, msg, result);
        }
    }

    /**
     * 请求成功的方法
     *
     * @param requestMsg
     * @param url
     * @param requestId
     * @param msg
     * @param result
     */
    @Override
    public void onSuccess(BaseRequestMsg requestMsg, String url, int requestId, String msg, Object result) {
        if (requestMsg != null) {
            //本地result
            putRequestResult(requestMsg.getKey(), result);
        }
        TableResultMessage tableResultMessage = null;
        if (mTableModelExtend != null) {
            // The extend may convert a raw result into a TableResultMessage; a null return keeps
            // the original result.
            tableResultMessage = mTableModelExtend.onParseData(result);
        }
        if (tableResultMessage != null) {
            result = tableResultMessage;
        }
        if (result instanceof TableResultMessage) {
            TableResultMessage resultMessage = (TableResultMessage) result;
            if (mTableModelExtend != null) {
                boolean flag = mTableModelExtend.onBeforeParseData(resultMessage);
                // Returning false from onBeforeParseData leaves the table and paging bar untouched
                // and skips onAfterParseData.
                if (!flag) {
                    return;
                }
            }
            mTableView.setVisibility(VISIBLE);
            mTableView.setValue(resultMessage.getColumnNames(), resultMessage.getDatas());
            // The result's page size is used as the total page count; for example, 5 lets nextPage
            // advance until offset 4.
            mTablePagingView.setMaxPageNumber(resultMessage.getPageSize());
            if (mTableModelExtend != null) {
                mTableModelExtend.onAfterParseData(resultMessage);
            }
        } else {
            String message = "表格结果不正确:必须为TableResultMessage对象!";
            // Any result that is not a TableResultMessage is reported as an error with code -1.
            onError(requestMsg, url, requestId, -1, message, null);
        }
    }

    /**
     * 请求失败的方法
     *
     * @param requestMsg
     * @param url
     * @param requestId
     * @param error
     * @param message
     * @param data
     */
    @Override
    public void onError(BaseRequestMsg requestMsg, String url, int requestId, Object error, String message, Object data) {
        // The message is toasted first, then the extend is told, and finally the base class
        // records the fault.
        showToast(message);
        if (mTableModelExtend != null) {
            mTableModelExtend.onRequestError(requestMsg, url, requestId, error, message);
        }
        requestFault(error, message);
    }

    /**
     * 请求过程中的方法
     *
     * @param requestMsg
     * @param current
     * @param count
     * @param requestId
     * @param url
     */
    @Override
    public void inProgress(BaseRequestMsg requestMsg, float current, long count,
                           int requestId, String url) {
        if (mTableModelExtend != null) {
            mTableModelExtend.onRequestInProgress(requestMsg, current, count, requestId, url);
        }
    }

    /**
     * 表格行点击事件
     * @param position
     * @param data
     */
    @Override
    public void onTableRowClick(int position, Object data) {
        if(mTableModelExtend !=null){
            mTableModelExtend.onTableRowClick(position,data);
        }
    }

    /**
     * 表格行长按事件
     * @param position
     * @param data
     */
    @Override
    public Boolean onTableRowLongClick(int position, Object data) {
        if(mTableModelExtend !=null){
            // Returns null when there is no extend, so callers must accept an empty Boolean.
            return mTableModelExtend.onTableRowLongClick(position,data);
        }
        return null;
    }

    @Override
    public void onTableShowSuccess() {
        // The table reports that rendering finished, which is when the request is marked
        // successful; render failures become faults with code -1.
        requestSucceed(null);
    }

    @Override
    public void onTableShowFailed(String message) {
        requestFault(-1, message);
    }

    /**
     * 首页
     */
    @Override
    public void homePage() {
        String offsetName = mTableModelMessage.getPageName();
        // Offsets are zero-based: the first page sends 0 under the page name, or under "offset"
        // when none is configured, and that default is saved so later paging uses it.
        if (mBaseRequestMsg != null && mTableModelMessage.isLimit()) {
            mBaseRequestMsg.putRequestParam(EmptyUtils.isEmpty(offsetName) ? "offset" : offsetName, 0);
            if (EmptyUtils.isEmpty(offsetName)) {
                mTableModelMessage.setPageName("offset");
            }
        }
        // The shown page number is one more than the offset, so page 1 matches offset 0.
        mTablePagingView.setNowPageNumber(1);
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    /**
     * 上一页
     */
    @Override
    public void previousPage() {
        String offsetName = mTableModelMessage.getPageName();
        if (EmptyUtils.isNotEmpty(offsetName)) {
            int offset = -1;
            try {
                // If the offset cannot be read or parsed it stays -1, drops to -2 and triggers the
                // first-page toast without sending a request.
                String offsetStr = String.valueOf(JSONUtils.getJSONValue(mBaseRequestMsg.getRequestParam(), offsetName));
                offset = Integer.parseInt(offsetStr);
            } catch (Exception e) {
            }
            offset = offset - 1;
            // Example: offset 3 becomes 2 and page 3 is shown; offset 0 becomes -1, so the toast
            // appears and nothing is sent.
            if (offset < 0) {
                String message = "已经到达首页啦!";
                showToast(message);
                return;
            } else {
                JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), offsetName, offset);
                mTablePagingView.setNowPageNumber(offset + 1);
            }
        }
        // With no page name configured, the request is re-sent unchanged.
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    /**
     * 下一页
     */
    @Override
    public void nextPage() {
        Long maxPageNumber = mTablePagingView.getMaxPageNumber();
        String offsetName = mTableModelMessage.getPageName();
        // Without a page name or a known page count (no successful result yet), the request is
        // simply re-sent.
        if (EmptyUtils.isNotEmpty(offsetName) && maxPageNumber != null) {
            int offset = -1;
            try {
                String offsetStr = String.valueOf(JSONUtils.getJSONValue(
                        mBaseRequestMsg.getRequestParam(), offsetName));
                offset = Integer.parseInt(offsetStr);
            } catch (Exception e) {
            }
            offset = offset + 1;
            // Example with 5 pages: offset 3 becomes 4, below 5, so page 5 is requested; from
            // offset 4 the next value 5 hits the limit and only a toast is shown.
            if (offset >= Integer.parseInt(String.valueOf(maxPageNumber))) {
                String message = "已经到达最后一页啦!";
                showToast(message);
                return;
            } else {
                // An unreadable offset starts at -1 and becomes 0 here, so it is written and page
                // 1 is requested.
                if (offset != -1) {
                    JSONUtils.putJSONValue(mBaseRequestMsg.getRequestParam(), offsetName, offset);
                }
                mTablePagingView.setNowPageNumber(offset + 1);
            }
        }
        requestIn();
        mTableRequestHelper.execRequest(mBaseRequestMsg);
    }

    /**
     * 末页
     */
    @Override
    public void finalPage() {
        Long maxPageNumber = mTablePagingView.getMaxPageNumber();
        // Does nothing until a result has supplied the page count.
        if (maxPageNumber != null) {
            requestIn();
            String offsetName = mTableModelMessage.getPageName();
            if (EmptyUtils.isNotEmpty(offsetName) && mTableModelMessage.isLimit()) {
                // The last offset is the count minus one, e.g. 5 pages gives offset 4, and the
                // shown page is set to 5 after sending.
                mBaseRequestMsg.putRequestParam(offsetName, Integer.valueOf(String.valueOf(maxPageNumber - 1)));
                if (EmptyUtils.isEmpty(offsetName)) {
                    mTableModelMessage.setPageName("offset");
                }
            }
            mTableRequestHelper.execRequest(mBaseRequestMsg);
            mTablePagingView.setNowPageNumber(Integer.parseInt(String.valueOf(maxPageNumber)));
        }
    }

    /**
     * 跳转页
     *
     * @param jumpPageNumber
     */
    @Override
    public void jumpPage(int jumpPageNumber) {
        // Only positive page numbers are sent, as offset page minus one; for example, page 3 sends
        // offset 2.
        if (jumpPageNumber > 0) {
            requestIn();
            String offsetName = mTableModelMessage.getPageName();
            if (EmptyUtils.isNotEmpty(offsetName) && mTableModelMessage.isLimit()) {
                mBaseRequestMsg.putRequestParam(offsetName,
                        jumpPageNumber - 1);
                if (EmptyUtils.isEmpty(offsetName)) {
                    mTableModelMessage.setPageName("offset");
                }
            }
            mTableRequestHelper.execRequest(mBaseRequestMsg);
            mTablePagingView.setNowPageNumber(jumpPageNumber);
        }
        // The keyboard is hidden even for rejected numbers, since the page number is typed into
        // the paging bar.
        KeyBoardUtils.hideSoftInputView(mContext);
    }

    /*****************************子类可重写的方法********************************************/

    /**
     * 校验数据 若成功则 将数据传给model，若失败 则不传
     *
     * @param result
     * @return
     */
    @Override
    protected boolean verify(JSONObject result) {
        // Every result passes, so all data is handed to the model.
        return true;
    }

    @Override
    public boolean onLifecycle(Lifecycle lifecycle,  Object... params) {
        if (Lifecycle.onDestroy == lifecycle && mTableView != null) {
            // The table view, made only with a model message, is released before the base class
            // handles onDestroy.
            mTableView.release();
        }
        return super.onLifecycle(lifecycle,params);
    }

    @Override
    protected void removeContainerStickyView() {

    }
}
