/*
 * A LinearLayout pager bar for a table: it inflates view_table_paging into itself, sends the five
 * button clicks to one handler, and passes each press to the OnTablePagingListener set through
 * setOnTablePagingListener. Home, previous, next and final go straight to the listener. The jump
 * button first reads the number typed into the EditText and checks it against mMaxPageNumber
 * before it calls jumpPage. The current page and the total are kept in two fields and shown
 * together as the input's hint, so setNowPageNumber and setMaxPageNumber each rebuild the hint
 * from both values.
 */
package com.pelroria.commonlibrary.ui.view.tableview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.ui.view.inter.table.ITablePagingView;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTablePagingListener;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.ToastUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class CommonTablePagingView extends LinearLayout implements View.OnClickListener, ITablePagingView {

    private Context mContext = null;

    /**
     * Defaults to 1, so until setMaxPageNumber runs, any jump above page 1 is refused.
     */
    private Long mMaxPageNumber = 1L;
    private Integer mNowPageNumber = 1;

    private EditText mPageNumberView;

    private OnTablePagingListener mOnTablePagingListener;

    /**
     * @param context 上下文
     */
    public CommonTablePagingView(Context context) {
        // Order matters: the layout must be inflated before findViewById can find the page input
        // and the buttons.
        super(context);
        this.mContext = context;
        setView();
        initView();
        setListener();
    }

    private void setView() {
        LayoutUtils.inflate(mContext, R.layout.view_table_paging, this);
    }

    private void initView() {
        mPageNumberView = findViewById(R.id.page_number_view);
    }

    private void setListener() {
        findViewById(R.id.home_page_view).setOnClickListener(this);
        findViewById(R.id.previous_page_view).setOnClickListener(this);
        findViewById(R.id.next_page_view).setOnClickListener(this);
        findViewById(R.id.final_page_view).setOnClickListener(this);
        findViewById(R.id.jump_page_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click is ignored, including the jump input checks and their
        // toasts.
        if (mOnTablePagingListener != null) {
            int id = v.getId();
            if (R.id.home_page_view == id) {
                mOnTablePagingListener.homePage();

            } else if (R.id.previous_page_view == id) {
                mOnTablePagingListener.previousPage();

            } else if (R.id.next_page_view == id) {
                mOnTablePagingListener.nextPage();

            } else if (R.id.final_page_view == id) {
                mOnTablePagingListener.finalPage();

            } else if (R.id.jump_page_view == id) {
                if (mPageNumberView != null) {
                    String number = mPageNumberView.getText().toString();
                    if (EmptyUtils.isNotEmpty(number)) {
                        try {
                            int pageNumber = Integer.parseInt(number);
                            // With a maximum of 5, typing 7 shows "此表只有5页!" and clears the input,
                            // while typing 3 calls jumpPage(3).
                            if (pageNumber > mMaxPageNumber) {
                                ToastUtils.showShortToast(mContext, "此表只有" + mMaxPageNumber + "页!");
                                mPageNumberView.setText("");
                                return;
                            }
                            mOnTablePagingListener.jumpPage(pageNumber);
                        } catch (NumberFormatException e) {
                            // Shown for text that is not an integer or does not fit in an int,
                            // such as "abc" or "99999999999".
                            ToastUtils.showShortToast(mContext, "页码只能为整数!");
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, "页码不能为空!");
                    }

                }
            }
        }
    }

    /**
     * @param onTablePagingListener 分页按钮点击监听
     */
    @Override
    public void setOnTablePagingListener(OnTablePagingListener onTablePagingListener) {
        this.mOnTablePagingListener = onTablePagingListener;
    }

    /**
     * @param currentPageNumber 当前页码
     */
    @Override
    public void setNowPageNumber(Integer currentPageNumber) {
        this.mNowPageNumber = currentPageNumber;
        if(currentPageNumber != null && getMaxPageNumber() != null) {
            // The hint reads as current/total, for example "2/10".
            mPageNumberView.setHint(currentPageNumber + "/" + getMaxPageNumber());
        }
    }

    /**
     * @param totalPageNumber 总页数
     */
    @Override
    public void setMaxPageNumber(Long totalPageNumber) {
        // Stored even when null; the hint is only refreshed for a non-null total.
        this.mMaxPageNumber = totalPageNumber;
        if(totalPageNumber != null) {
            mPageNumberView.setHint(mNowPageNumber + "/" + totalPageNumber);
        }
    }

    /**
     * @return 最大页数
     */
    @Override
    public Long getMaxPageNumber() {
        return mMaxPageNumber;
    }
}
