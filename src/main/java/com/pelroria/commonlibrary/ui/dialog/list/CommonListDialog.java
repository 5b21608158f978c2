/*
 * Shows a list of ListDialogItemMessage entries in a ListView, placed in a
 * CommonModelDialogBuilder obtained from DialogUtil.showViewDialog with the message's title.
 * initDialog builds both the list and the dialog at once, so it must run before show or isShow,
 * which use the builder without a null check. An item click or long click passes that position's
 * item to the registered listener, if any, and then always dismisses the dialog.
 */
package com.pelroria.commonlibrary.ui.dialog.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.adapter.dialog.CommonListViewAdapter;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogItemMessage;
import com.pelroria.commonlibrary.entity.engine.event.config.dialog.ListDialogMessage;
import com.pelroria.commonlibrary.inter.OnItemClickListener;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.util.DialogUtil;

import java.util.List;

public class CommonListDialog implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private List<ListDialogItemMessage> dialogItemMessages;
	private ListDialogMessage listDialogMessage;
	private Context mContext;
	private CommonListViewAdapter commonListViewAdapter;
	private ListView mListView;
	private CommonModelDialogBuilder builder;
	private OnItemClickListener mOnItemClickListener;

	public static CommonListDialog newInstance() {
		return new CommonListDialog();
	}

	/**
	 * Must be called before show or isShow; the item list is taken from the message once, here.
	 */
	public void initDialog(Context context, ListDialogMessage listDialogMessage) {
		this.mContext = context;
		this.listDialogMessage = listDialogMessage;
		this.dialogItemMessages = listDialogMessage.getListDialogItems();
		initListView();
	}

	private void initListView() {
		mListView = new ListView(mContext);
		commonListViewAdapter = new CommonListViewAdapter(mContext,
				dialogItemMessages, R.layout.item_adapter_common_list_dialog);

		mListView.setAdapter(commonListViewAdapter);
		mListView.setDividerHeight(0);
		// Transparent cache hint and selector, plus zero divider height, leave row appearance
		// entirely to the item layout.
		mListView.setCacheColorHint(android.R.color.transparent);
		mListView.setSelector(android.R.color.transparent);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		builder = DialogUtil.showViewDialog(mContext,
				listDialogMessage.getTitle(), mListView);
		// Applies the builder's stored title and content view now, so later changes to the message
		// or its items do not reach the dialog.
		builder.initDialog();
	}

	public CommonModelDialogBuilder getBuilder() {
		return builder;
	}

	public CommonModelDialogBuilder show() {
		builder.show();
		return builder;
	}

	public boolean isShow() {
		return builder.isShowing();
	}

	public CommonModelDialogBuilder dismiss() {
		if (builder != null) {
			builder.dismiss();
		}
		return builder;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (mOnItemClickListener != null) {
			// The position indexes dialogItemMessages, the same list given to the adapter.
			mOnItemClickListener.onItemClick(adapterView, view, position, id, dialogItemMessages.get(position));
		}
		// Dismissal happens after the listener runs, and also when no listener is set.
		builder.dismiss();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemLongClick(parent, view, position, id,
					dialogItemMessages.get(position));
		}
		builder.dismiss();
		// Returning true consumes the long click, so no ordinary item click follows on release.
		return true;
	}

	/**
	 * One listener serves both plain and long clicks; it is read at click time, so it may be set
	 * before or after initDialog.
	 */
	public CommonListDialog setOnListDialogClick(OnItemClickListener clickListener) {
		this.mOnItemClickListener = clickListener;
		return this;
	}
}
