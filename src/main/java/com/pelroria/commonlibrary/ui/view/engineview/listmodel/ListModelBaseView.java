/*
 * Builds a list screen from a ListModelMsg config. The config is picked by a file number in the
 * Intent and used to wrap a ListView, GridView, ExpandableListView or a reflected custom view in a
 * PullToRefreshLayout. The adapter and the IRequest are created by reflection, and one mDatas list
 * instance is handed to both; getItemData later reads items back from that list. Setup must run in
 * order: request params, views, extend, adapter, initConfig, events, then an optional first exec.
 * Refresh, load-more, clicks, index-letter touches, scroll state and lifecycle calls are then
 * routed to the request, the adapter and an optional IListModelExtend, which can veto several of
 * them.
 */
package com.pelroria.commonlibrary.ui.view.engineview.listmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.adapter.base.CommonAdapter;
import com.pelroria.commonlibrary.adapter.base.CommonExpandAdapter;
import com.pelroria.commonlibrary.adapter.base.IAdapter;
import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.entity.engine.ReloadType;
import com.pelroria.commonlibrary.entity.engine.event.BaseEventMessage;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.LetterViewDisplayPosition;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.OperationTypeMsg;
import com.pelroria.commonlibrary.entity.engine.request.sqlite.SqliteRequestMsg;
import com.pelroria.commonlibrary.inter.OnItemClickListener;
import com.pelroria.commonlibrary.inter.navigation.INavigationAdapter;
import com.pelroria.commonlibrary.request.IRequest;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.IListModelExtend;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.INavigationView;
import com.pelroria.commonlibrary.ui.view.inter.engine.listmodel.OnTouchNavigationChangedListener;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.IPullable;
import com.pelroria.commonlibrary.ui.view.inter.pullrefresh.OnRefreshListener;
import com.pelroria.commonlibrary.ui.view.pullrefresh.PullToRefreshExpandListView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.PullToRefreshGridView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.PullToRefreshListView;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.commonlibrary.util.JSONUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ListModelBaseView extends CommonModelView implements
		OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener,
		OnTouchNavigationChangedListener, AdapterView.OnItemLongClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Intent string extra holding a JSON object whose entries are merged into the configured
	 * request parameters before the first request.
	 */
	public static final String REQPARAM = "REQPARAM";

	/**
	 * 模型配置信息
	 */
	private ListModelMsg mListModelMessage;

	/**
	 * Wraps mPullableView and sends refresh and load-more callbacks here. It stays null if
	 * initPullToRefLayout fails, which is why hideHeaderFooter checks it.
	 */
	private PullToRefreshLayout mPullToRefLayout;

	/**
	 * The scrolling view whose concrete type is chosen from the config's view type string. All
	 * adapter binding, listener wiring and header offsets depend on its runtime type.
	 */
	private IPullable mPullableView;

	private LinearLayout mListModelLayout;

	/**
	 * Refers to the config's own request message, so putRequestParam and removeRequestParam change
	 * what every later exec sends.
	 */
	protected BaseRequestMsg mBaseRequestMsg;

	private IAdapter mAdapter;

	/**
	 * When true, hideHeaderFooter finishes the load-more footer as well as the refresh header;
	 * when false, only the refresh header is finished.
	 */
	protected boolean isHideFooter = true;

	/**
	 * Converted from the config's item click event in initBaseEventMessage; stays null when the
	 * config defines none, and then item clicks skip it.
	 */
	protected EventMessage mItemClickEvent;

	private IRequest mIRequest;

	/**
	 * Raw list shared by reference with the adapter and the request object; getItemData indexes it
	 * directly after subtracting ListView headers.
	 */
	private List mDatas;

	private INavigationView mNavigationView;

	private OnItemClickListener mItemClickListener;

	private String mViewType;

	private IListModelExtend mListModelExtend;

	public ListModelBaseView(Context context) {
		this(context, null);
	}

	public ListModelBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListModelBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		super.initView();
		// The three ids looked up below must exist in view_listmodel, or later setup steps fail on
		// null views.
		LayoutUtils.inflate(mContext, R.layout.view_listmodel, this);
		headerLayout = findViewById(R.id.id_listmodel_header);
		mContainerLayout = findViewById(R.id.id_listmodel_container);
		mListModelLayout = findViewById(R.id.id_listmodel_layout);

		// MATCH_PARENT with weight 1 lets the container take the remaining space left by the
		// header layout.
		mContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	protected boolean verify(JSONObject value) {
		// Accepts every value, so this view never rejects input at verification.
		return true;
	}

	@Override
	public void initData(Intent intent) {
		super.initData(intent);
		try {
			// A missing extra yields -1, which initModelMessage treats as no model file and
			// answers with a toast.
			mFileName = mIntent.getIntExtra("FILENAMEMODEL", -1);
			JSONObject reqParam;
			// An absent or empty REQPARAM becomes an empty object, so the later putAll always has
			// a map to merge.
			if (EmptyUtils.isNotEmpty(mIntent.getStringExtra(REQPARAM))) {
				reqParam = JSON.parseObject(mIntent.getStringExtra(REQPARAM));
			} else {
				reqParam = new JSONObject();
			}
			initData(mFileName, reqParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initData(int fileName) {
		// Wraps the file number in a new Intent so that programmatic setup follows the same path
		// as an activity launch, with no REQPARAM.
		initData(new Intent().putExtra("FILENAMEMODEL", fileName));
	}

	private void initData(int fileName, JSONObject reqParam) {
		try {
			// Does nothing unless the model message has already been set, which initModelMessage
			// does.
			if (mListModelMessage != null) {
				setBaseModelMsg(mListModelMessage);
				initRequestMsg(reqParam);
				fillInView();
				initExtend();// 初始化扩展属性类
				initAdapter();// 初始化Adapter
				initPublic();// view初始化
				// The extend's init result only gates the automatic first request; initConfig and
				// event loading still run when it returns false.
				boolean isInitConfig = true;
				if(mListModelExtend != null){
					isInitConfig = mListModelExtend.init(getContext(), this);
				}
				initConfig();// view参数配置
				loadEventMessage();// 加载事件机制
				// Both the extend and the config's execute flag must agree before the first page
				// is requested automatically.
				if (isInitConfig && mListModelMessage.isExecute()) {
					exec(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ListModelMsg initModelMessage(int fileName) {
		// The message is cached: once set, later calls return it whatever fileName is passed.
		if (mListModelMessage == null) {
			mFileName = fileName;
			if (mFileName == -1) {
				ToastUtils.showLongToastSafe(mContext, NOTMODELFILE);
				return null;
			}
			mListModelMessage = mCommonConfig.getListModelMsg(mFileName);
		}
		return mListModelMessage;
	}

	@Override
	protected void initExtend() {
		if (mBaseExtend != null && mBaseExtend instanceof IListModelExtend) {
			mListModelExtend = (IListModelExtend) mBaseExtend;
		}
	}

	/**
	 * 填充View
	 */
	private void fillInView() {
		// The pull layout must exist before initAdapter runs, because the expandable adapter is
		// given mPullableView.
		initCommonView();
		initPullToRefLayout();
		initNavigationView();
	}

	/**
	 * 处理RequestMessage信息
	 *
	 * @param reqParam
	 */
	protected void initRequestMsg(JSONObject reqParam) {
		initRequestMsg();
		// 提前保存请求信息
		mBaseRequestMsg = mListModelMessage.getBaseRequestMsg();
		if (mBaseRequestMsg != null) {
			// putAll overwrites configured keys. Example: config {page: 1} plus REQPARAM {"page":
			// "3"} leaves page "3".
			mBaseRequestMsg.getRequestParam().putAll(reqParam);
			// A SQLite request is always switched to a list select, since this view only shows
			// lists.
			if (mBaseRequestMsg instanceof SqliteRequestMsg) {
				((SqliteRequestMsg) mBaseRequestMsg)
						.setOperationType(OperationTypeMsg.SELECTLIST);
			}
		}
	}

	/**
	 * 初始化下拉刷新View
	 */
	@SuppressWarnings("deprecation")
	private void initPullToRefLayout() {
		try {
			mViewType = mListModelMessage.getViewType();
			// Recognised types are "GRIDVIEW", "EXPANLISTVIEW" and "CUSTOMVIEW"; any other value,
			// including null, falls through to a plain ListView.
			if ("GRIDVIEW".equals(mViewType)) {// GridView
				mPullableView = new PullToRefreshGridView(mContext);
				mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0,
						(View) mPullableView);
				((GridView) mPullableView).setOnItemClickListener(this);
				((GridView) mPullableView).setOnItemLongClickListener(this);
			} else if ("EXPANLISTVIEW".equals(mViewType)) {// ExpandListView
				// The expandable list gets no item click or long-click listener, so onItemClick
				// and onItemLongClick are never wired to it.
				mPullableView = new PullToRefreshExpandListView(mContext);
				mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0,
						(View) mPullableView);
			} else if ("CUSTOMVIEW".equals(mViewType)) {// customView
				// The custom class needs a public constructor taking a Context and must be both a
				// View and an IPullable; otherwise the exception is caught below and nothing is
				// added to the layout.
				Class customViewClass = mListModelMessage.getCustomViewClass();
				if (customViewClass != null) {
					mPullableView = (IPullable) customViewClass.getConstructor(
							Context.class).newInstance(mContext);
					mPullToRefLayout = new PullToRefreshLayout(mContext, null,
							0, (View) mPullableView);
					if (mPullableView != null) {
						if (mPullableView instanceof GridView) {
							((GridView) mPullableView)
									.setOnItemClickListener(this);
							((GridView) mPullableView)
									.setOnItemLongClickListener(this);
						} else if (mPullableView instanceof ListView) {
							((ListView) mPullableView)
									.setOnItemClickListener(this);
							((ListView) mPullableView)
									.setOnItemLongClickListener(this);
						}
					}
				}
			} else {// ListView
				mPullableView = new PullToRefreshListView(mContext);
				mPullToRefLayout = new PullToRefreshLayout(mContext, null, 0,
						(View) mPullableView);
				((ListView) mPullableView).setOnItemClickListener(this);
				((ListView) mPullableView).setOnItemLongClickListener(this);
			}

			// Every AbsListView type, including grid and expandable list, reports scroll state so
			// that the adapter's scroll flag is kept up to date.
			if (mPullableView instanceof AbsListView) {
				((AbsListView) mPullableView).setOnScrollListener(this);
			}
			mPullToRefLayout.setId(R.id.id_pulltorefreshlayout);
			mPullToRefLayout.setListModelMsg(mListModelMessage);
			// Zero height with weight 1 makes the pull layout fill whatever vertical space the
			// list layout has left.
			mPullToRefLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

			mListModelLayout.addView(mPullToRefLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initNavigationView() {
		// 设置索引条位置
		if (mListModelMessage.isShowNavigationView()) {
			// Only built when the config enables the index bar; the view must also implement View
			// so it can be placed in the container.
			mNavigationView = mOverallInitView.initListNavigationView();
			if (mNavigationView != null && mNavigationView instanceof View) {
				TextView overView = mOverallInitView
						.initNavigationDialogView();
				if (overView != null) {
					mNavigationView.setDialogView(overView);
				}
				// The letter dialog is a fixed 80 by 80 box centred over the container.
				RelativeLayout.LayoutParams overParams = mLayoutParamsUtils
						.getRelativeLayoutParams(80, 80);
				overParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				overView.setLayoutParams(overParams);
				mContainerLayout.addView(overView);
				// 设置位置
				View navigationView = (View) mNavigationView;
				RelativeLayout.LayoutParams params;
				LetterViewDisplayPosition displayPosition = mListModelMessage
						.getDisplayPosition();
				// A top or bottom bar is a horizontal strip 25 high; any other position, including
				// null, gives a vertical strip 25 wide.
				if (LetterViewDisplayPosition.TOP == displayPosition
						|| LetterViewDisplayPosition.BOTTOM == displayPosition) {
					params = mLayoutParamsUtils.getRelativeLayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, 25);
				} else {
					params = mLayoutParamsUtils.getRelativeLayoutParams(25,
							RelativeLayout.LayoutParams.MATCH_PARENT);
				}
				// The RelativeLayout rule comes from the config, so the alignment must agree with
				// the chosen display position.
				params.addRule(mListModelMessage.getAlignDisplayPosition());
				navigationView.setLayoutParams(params);
				mContainerLayout.addView(navigationView);
				String[] charArray = mListModelMessage.getCharArray();
				// Custom letters are applied only when the array is non-empty; otherwise the
				// navigation view keeps its own letters.
				if (EmptyUtils.isNotEmpty(charArray)) {
					mNavigationView.setCharArray(charArray);
				}
				mNavigationView.setOnTouchNavigationChangedListener(this);
			}
		}
	}

	@Override
	protected void initBaseEventMessage() {
		super.initBaseEventMessage();
		BaseEventMessage baseEventMessage = mListModelMessage
				.getItemClickEvent();
		if (baseEventMessage != null) {
			mItemClickEvent = mEventFactory
					.convertEventMessage(baseEventMessage);
			// Parameters are first filled from the Intent; on each item click they are filled
			// again from the clicked object.
			mItemClickEvent.initAllParams(mIntent);
		}
	}

	/**
	 * 初始化完ListView对对象后的结管操作
	 */
	public ListModelBaseView initConfig() {
		// Expects initAdapter to have run. ExpandableListView is tested before ListView because it
		// is a ListView subclass. An adapter that does not match the view type throws a
		// ClassCastException; the catch then leaves mIRequest unset.
		try {
			// 第一步设置Adapter
			if (mPullableView instanceof GridView) {
				((GridView) mPullableView).setAdapter((ListAdapter) mAdapter);
				((GridView) mPullableView).setNumColumns(mListModelMessage
						.getNumColumns());
			} else if (mPullableView instanceof ExpandableListView) {
				((ExpandableListView) mPullableView)
						.setAdapter((BaseExpandableListAdapter) mAdapter);
			} else if (mPullableView instanceof ListView) {
				((ListView) mPullableView).setAdapter((ListAdapter) mAdapter);
			}
			// The request class needs a public constructor taking (List, IAdapter, ListModelMsg)
			// and receives the same list and adapter the view uses.
			mIRequest = (IRequest) mListModelMessage
					.getRequestClass()
					.getConstructor(List.class, IAdapter.class,
							ListModelMsg.class)
					.newInstance(mDatas, mAdapter, mListModelMessage);
			mIRequest.setListModelBaseView(this);

			mListModelMessage.getHeaderFooterType(mPullToRefLayout);

			// 第三步设置起始页
			setFirstPage();

			// The refresh listener is attached last, so pull callbacks cannot reach exec before
			// mIRequest exists.
			mPullToRefLayout.setOnRefreshListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private void initAdapter() throws Exception {
		// Creates a fresh list on every call; the adapter built below and the request built in
		// initConfig both hold this instance.
		mDatas = new ArrayList();
		Class adapterClass = mListModelMessage.getAdapterClass();
		// The adapter class needs a no-arg constructor, and its init method returns the adapter.
		// The init signature depends on the config: expandable views pass child name plus group
		// and child layout ids, a null layout id passes only context and list, and otherwise the
		// layout id is added.
		if ("EXPANLISTVIEW".equals(mListModelMessage.getViewType())) {
			Method initMethod = adapterClass.getMethod("init",
					Context.class, List.class, String.class, Integer.class,
					Integer.class);
			mAdapter = (IAdapter) initMethod.invoke(
					adapterClass.newInstance(), getContext(), mDatas,
					mListModelMessage.getChildName(),
					mListModelMessage.getLayoutId(),
					mListModelMessage.getChildLayoutId());
			if(mAdapter instanceof CommonExpandAdapter){
				((CommonExpandAdapter)mAdapter).setListView((ExpandableListView)mPullableView);
			}
		} else if (mListModelMessage.getLayoutId() == null) {
			Method initMethod = adapterClass.getMethod("init",
					Context.class, List.class);
			// Non-expandable adapters are cast to CommonAdapter, so a config adapter outside that
			// hierarchy fails here.
			mAdapter = (CommonAdapter) initMethod.invoke(
					adapterClass.newInstance(), getContext(), mDatas);
		} else {
			Method initMethod = adapterClass.getMethod("init",
					Context.class, List.class, Integer.class);
			mAdapter = (CommonAdapter) initMethod.invoke(
					adapterClass.newInstance(), getContext(), mDatas,
					mListModelMessage.getLayoutId());
		}
		if (mAdapter != null) {
			mAdapter.setListModelView(this);
			// Adapters that support the index bar also get the config's first item id.
			if(mAdapter instanceof INavigationAdapter){
				((INavigationAdapter)mAdapter).setItemFirstId(mListModelMessage.getItemFirstId());
			}
		}
	}

	/**
	 * 设置首页页码
	 */
	private void setFirstPage() {
		// Runs only when the config names a page parameter; the start page is read from the
		// current request params. Example: pageName "page" with {"page": "2"} gives 2, while "abc"
		// fails to parse and the catch sets page 0.
		try {
			if (EmptyUtils.isNotEmpty(mListModelMessage.getPageName())) {
				int firstPageNumber = 0;
				if (mBaseRequestMsg != null) {
					firstPageNumber = Integer.parseInt(String
							.valueOf(JSONUtils.getJSONValue(
									mBaseRequestMsg.getRequestParam(),
									mListModelMessage.getPageName())));
				} else {
					firstPageNumber = 0;
				}
				mIRequest.setFirstPage(firstPageNumber);
			}
		} catch (Exception e) {
			mIRequest.setFirstPage(0);
		}
	}

	@Override
	public void onDownPullRefresh() {
		// An extend returning false finishes the refresh animation with result 0 and sends no
		// request.
		if(mListModelExtend != null){
			if(!mListModelExtend.onDownPullRefresh()){
				mPullToRefLayout.refreshFinish(0, null);
				return;
			}
		}
		exec(true);
	}

	@Override
	public void onLoadingMore() {
		// The same veto for load-more; the footer is finished with result 0 and no next page is
		// requested.
		if(mListModelExtend != null){
			if(!mListModelExtend.onLoadingMore()){
				mPullToRefLayout.loadmoreFinish(0, null);
				return;
			}
		}
		exec(false);
	}

	/**
	 * 执行请求方法
	 *
	 * @param isFirst
	 */
	public void exec(boolean isFirst) {
		// The extend sees isFirst and the live request message, so it can change params before the
		// request or stop it by returning false.
		if(mListModelExtend != null){
			boolean execResult = mListModelExtend.exec(isFirst, mBaseRequestMsg);
			if(!execResult){
				return;
			}
		}
		requestIn();
		if (isFirst) {
			// With the header hidden, a SQLite request is marked as a first join on the request
			// object before the first page is fetched.
			if ("HideAll".equals(mListModelMessage.getHeaderFooterType())
					|| "HideHeader".equals(mListModelMessage
							.getHeaderFooterType())) {
				if (mBaseRequestMsg != null
						&& mBaseRequestMsg instanceof SqliteRequestMsg) {
					setFirstJoin(true);
				}
			}
			// isFirst chooses between restarting from the first page and fetching the next page
			// with the same message.
			mIRequest.execFirst(mBaseRequestMsg);
		} else {
			mIRequest.execNext(mBaseRequestMsg);
		}
	}

	/**
	 * Every param helper is a no-op (or returns null) when the config has no request message;
	 * changes take effect on the next exec.
	 */
	public void putRequestParam(String key, Object value) {
		if (mBaseRequestMsg != null) {
			mBaseRequestMsg.putRequestParam(key, value);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getRequestParam(String key) {
		if (mBaseRequestMsg != null) {
			return (T) mBaseRequestMsg.getRequestParam(key);
		}
		return null;
	}

	public void removeRequestParam(String key) {
		if (mBaseRequestMsg != null) {
			mBaseRequestMsg.removeRequestParam(key);
		}
	}

	public void clearAdapter() {
		if (mAdapter != null) {
			mAdapter.removeAll();
		}
	}

	public void addAdapter(List data) {
		if (mAdapter != null) {
			mAdapter.add(data);
		}
	}

	public LinearLayout getListModelLayout() {
		return mListModelLayout;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getMainView() {
		if (mPullToRefLayout != null) {
			return (T) mPullToRefLayout.getMainView();
		}
		return null;
	}

	public ListModelMsg getListModelMessage() {
		return mListModelMessage;
	}

	public PullToRefreshLayout getPullToRefLayout() {
		return mPullToRefLayout;
	}

	public List getDatas() {
		return mDatas;
	}

	@SuppressWarnings("unchecked")
	public <T extends IAdapter> T getAdapter() {
		return (T) mAdapter;
	}

	@Override
	public void onClick(View v) {
		// Clicking any view that uses this listener re-runs the first-page request.
		exec(true);
	}

	public void setIsClear(boolean isClear) {
		// Forwarded to the request object, so it must be called only after initConfig has created
		// it.
		mIRequest.setIsClear(isClear);
	}

	public void setFirstJoin(boolean isFirstJoin) {
		mIRequest.setFirstJoin(isFirstJoin);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mItemClickListener = onItemClickListener;
	}

	public IListModelExtend getListModelExtend() {
		return mListModelExtend;
	}
	
	/**
	 * The extend may supply the item first. Otherwise ListView header rows are subtracted: with 2
	 * headers, position 5 maps to mDatas index 3, and position 1 gives -1 and returns null. Grids
	 * get no offset, and an out-of-range index is caught and gives null.
	 */
	public Object getItemData(int position){
		try {
			if(mListModelExtend != null){
				Object dataObject = mListModelExtend.interceptGetItemData(position);
				if(dataObject != null){
					return dataObject;
				}
			}
			int headerPosition = 0;
			if(mPullableView != null && mPullableView instanceof ListView){
				headerPosition = ((ListView)mPullableView).getHeaderViewsCount();
			}
			int dataPosition = position - headerPosition;
			if(dataPosition >= 0){
				return mDatas.get(dataPosition);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public void setSelection(int position){
		try {
			View mainView = mPullToRefLayout.getMainView();
			if(mainView != null && mainView instanceof AbsListView){
				((AbsListView)mainView).setSelection(position);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "setSelection:报错啦:" + e.getMessage());
		}
	}

	public void smoothScrollToPosition(int position){
		try {
			// Runs only when the config enables smooth scrolling; otherwise the call is ignored.
			if(mListModelMessage.isSmoothScrollFirst()){
				View mainView = mPullToRefLayout.getMainView();
				if(mainView != null && mainView instanceof AbsListView){
					((AbsListView)mainView).smoothScrollToPosition(position);
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "smoothScrollToPosition:报错啦:" + e.getMessage());
		}
	}
	
	/**
	 * The result and action are forwarded unchanged to the layout's finish calls.
	 */
	public void hideHeaderFooter(int result, String action){
		if(mPullToRefLayout == null){
			return;
		}
		if(isHideFooter){
			mPullToRefLayout.loadmoreFinish(result, action);
		}
		mPullToRefLayout.refreshFinish(result, action);
	}
	
	public void expandAllExpandable(){
		// Uses the adapter's count as the number of groups and expands each of them, only when the
		// config asks for expansion.
		if (mListModelMessage.isExpan() && getMainView() instanceof ExpandableListView) {
			int count = mAdapter.getCount();
			for (int position = 0; position < count; position++) {
				((ExpandableListView) getMainView()).expandGroup(position);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows and missing items return null and are ignored, so no handler runs for them.
		Object object = getItemData(position);
		if(object == null){
			return;
		}
		// The event, the listener and the extend each run in turn when present; none of them stops
		// the others.
		if (mItemClickEvent != null) {
			mItemClickEvent.initAllParams(object);
			mEventFactory.execEventMessage(view, mItemClickEvent, object);
		}
		if (mItemClickListener != null) {
			mItemClickListener.onItemClick(parent, view, position, id, object);
		}
		if (mListModelExtend != null) {
			mListModelExtend.onItemClick(parent, view, position, id, object);
		}
	}

	@Override  
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,  
            long id) {
		Object object = getItemData(position);
		if(object == null){
			return true;
		}
		// When both are present the extend's answer replaces the listener's. Example: listener
		// false, extend true gives true; with neither present the click is consumed as true.
		Boolean result = null;
		if(mItemClickListener != null){
			result = mItemClickListener.onItemLongClick(parent, view, position, id, object);
		}
		if(mListModelExtend != null){
			result = mListModelExtend.onItemLongClick(parent, view, position, id, object);
		}
		return (result == null ? Boolean.TRUE : result).booleanValue();
    }  
	
	@Override
	public void onClick(View v, ReloadType reloadType) {
		super.onClick(v, reloadType);
		exec(true);
	}

	/**
	 * The body is empty, so base-class calls to remove a sticky view have no effect in this view.
	 */
	@Override
	protected void removeContainerStickyView() {
		
	}

	@Override
	public void onTouchNavigationChanged(String letter) {
		// Works only for a ListView whose adapter maps letters to positions and uses the first
		// character. -1 means the letter has no section; header count is added because ListView
		// positions include headers. An empty letter throws, and the exception is logged.
		try {
			if(mPullableView != null && mPullableView instanceof ListView){
				if(mAdapter instanceof INavigationAdapter){
					ListView listView = (ListView) mPullableView;
					int position = ((INavigationAdapter)mAdapter).getPositionForSection(letter.charAt(0));
					if(position != -1){
						listView.setSelection(position + listView.getHeaderViewsCount());
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "onTouchNavigationChanged:报错了:" + e.getMessage());
		}
	}
	
	@Override
	public boolean onLifecycle(Lifecycle lifecycle, Object... params) {
		// The base class always runs first and the two results are ANDed. Example: base true and
		// adapter onStop false gives false. onCreate, onAttach and onActivityCreated leave the
		// adapter part true but need params[0] to be a Bundle or an Activity.
		boolean isSuper = super.onLifecycle(lifecycle, params);
		boolean isExtend = true;
		if(mAdapter != null){
			if(Lifecycle.onCreate == lifecycle){
				mAdapter.onCreate((Bundle)params[0]);
			} else if(Lifecycle.onStart == lifecycle){
				isExtend = mAdapter.onStart();
			} else if(Lifecycle.onRestart == lifecycle){
				isExtend = mAdapter.onRestart();
			} else if(Lifecycle.onResume == lifecycle){
				isExtend = mAdapter.onResume();
			} else if(Lifecycle.onStop == lifecycle){
				isExtend = mAdapter.onStop();
			} else if(Lifecycle.onPause == lifecycle){
				isExtend = mAdapter.onPause();
			} else if(Lifecycle.onDestroy == lifecycle){
				isExtend = mAdapter.onDestroy();
			} else if(Lifecycle.onBackPressed == lifecycle){
				isExtend = mAdapter.onBackPressed();
			} else if(Lifecycle.onAttach == lifecycle){
				mAdapter.onAttach((Activity)params[0]);
			} else if(Lifecycle.onActivityCreated == lifecycle){
				mAdapter.onActivityCreated((Bundle)params[0]);
			} else if(Lifecycle.onDestroyView == lifecycle){
				isExtend = mAdapter.onDestroyView();
			} else if(Lifecycle.onDetach == lifecycle){
				isExtend = mAdapter.onDetach();
			}
		}
		return isSuper && isExtend;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle clears the scrolling flag and refreshes the adapter; fling and touch scroll both
		// set it.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mAdapter.setScrollState(false);
			mAdapter.notifyDataSetChanged();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mAdapter.setScrollState(true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mAdapter.setScrollState(true);
			break;
		default:
			break;
		}
	}

	/**
	 * The body is empty, so no per-frame scroll work is done.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
