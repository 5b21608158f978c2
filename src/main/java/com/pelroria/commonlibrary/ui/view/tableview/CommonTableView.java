/*
 * Rebuilds the whole table on each setValue: the old views are removed, each row object becomes
 * one text per column name, and column widths and row heights are measured before any view is
 * placed. With the first column locked, each row is split into a first-cell part and a rest part;
 * only the rest goes into a HorizontalScrollView. With the header locked, it sits above the
 * vertically scrolling body, otherwise it is the body's first row. Every HorizontalScrollView is
 * listed in mScrollViews and follows the others' horizontal scrolling. The listener hears whether
 * the build succeeded.
 */
package com.pelroria.commonlibrary.ui.view.tableview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelroria.commonlibrary.entity.engine.model.table.TableModelMessage;
import com.pelroria.commonlibrary.ui.view.inter.table.ITableView;
import com.pelroria.commonlibrary.ui.view.inter.table.OnTableViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表格视图: 第一行为列名, 其下每行一条数据, 按列名取值 (空值显示 nullableString)。
 * 列宽按内容在 min/maxColumnWidth 间取, 行高在 min/maxRowHeight 间取 (dp)。
 * 锁定表头时表头不随上下滚动, 锁定首列时首列不随左右滚动。
 */
public class CommonTableView extends LinearLayout implements ITableView {

    /**
     * Defaults until initConfig; a null argument there keeps the current config.
     */
    private TableModelMessage mConfig = new TableModelMessage();
    private OnTableViewListener mOnTableViewListener;
    /** 横向滚动的部分, 表头和内容同步 */
    private final List<HorizontalScrollView> mScrollViews = new ArrayList<>();

    public CommonTableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    @Override
    public void initConfig(TableModelMessage tableModelMessage) {
        if (tableModelMessage != null) {
            mConfig = tableModelMessage;
        }
    }

    @Override
    public void setOnTableViewListener(OnTableViewListener onTableViewListener) {
        mOnTableViewListener = onTableViewListener;
    }

    @Override
    public void setValue(List<String> columnNames, List datas) {
        try {
            // Old views and scroll views go first, so calling setValue again replaces the table.
            release();
            // Null names or rows count as empty, which builds empty layouts and still reports
            // success.
            if (columnNames == null) {
                columnNames = new ArrayList<>();
            }
            if (datas == null) {
                datas = new ArrayList();
            }
            List<List<String>> rows = new ArrayList<>();
            for (Object data : datas) {
                rows.add(getRowTexts(columnNames, data));
            }
            int[] widths = getColumnWidths(columnNames, rows);
            // Locking needs a column 0; with no columns the lock is ignored.
            boolean lockColumn = mConfig.isLockFristColumn() && !columnNames.isEmpty();

            // 表头
            LinearLayout headFirst = new LinearLayout(getContext());
            LinearLayout headRest = new LinearLayout(getContext());
            int headHeight = getRowHeight(columnNames, widths);
            for (int i = 0; i < columnNames.size(); i++) {
                // With the lock, column 0 goes to the fixed part and the others to the scrolling
                // part; without it, every cell goes to the scrolling part.
                TextView cell = createCell(columnNames.get(i), widths[i], headHeight, true);
                (lockColumn && i == 0 ? headFirst : headRest).addView(cell);
            }

            // 内容
            LinearLayout bodyFirst = new LinearLayout(getContext());
            bodyFirst.setOrientation(VERTICAL);
            LinearLayout bodyRest = new LinearLayout(getContext());
            bodyRest.setOrientation(VERTICAL);
            // An unlocked header is the body's first row, so it scrolls away vertically with the
            // data rows.
            if (!mConfig.isLockHeadRow()) {
                bodyFirst.addView(headFirst);
                bodyRest.addView(headRest);
            }
            for (int r = 0; r < rows.size(); r++) {
                List<String> texts = rows.get(r);
                int height = getRowHeight(texts, widths);
                LinearLayout rowFirst = new LinearLayout(getContext());
                LinearLayout rowRest = new LinearLayout(getContext());
                // getRowTexts makes exactly one text per column name, so widths[i] exists for
                // every cell.
                for (int i = 0; i < texts.size(); i++) {
                    TextView cell = createCell(texts.get(i), widths[i], height, false);
                    (lockColumn && i == 0 ? rowFirst : rowRest).addView(cell);
                }
                // Both halves of a row report the same index and the original row object, not its
                // texts.
                setRowListener(rowFirst, r, datas.get(r));
                setRowListener(rowRest, r, datas.get(r));
                bodyFirst.addView(rowFirst);
                bodyRest.addView(rowRest);
            }

            // A locked header gets its own HorizontalScrollView, kept in step with the body's by
            // mScrollViews.
            if (mConfig.isLockHeadRow()) {
                addView(joinColumns(headFirst, headRest, lockColumn),
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ScrollView bodyScroll = new ScrollView(getContext());
            bodyScroll.addView(joinColumns(bodyFirst, bodyRest, lockColumn));
            // Height 0 with weight 1 gives the body all the height left below a locked header.
            addView(bodyScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            if (mOnTableViewListener != null) {
                mOnTableViewListener.onTableShowSuccess();
            }
        } catch (Exception e) {
            if (mOnTableViewListener != null) {
                // Any exception while building is reported with its message instead of being
                // thrown.
                mOnTableViewListener.onTableShowFailed("表格显示失败:" + e.getMessage());
            }
        }
    }

    /**
     * 首列(锁定时)放在左右滚动之外, 其余放进一个同步滚动的 HorizontalScrollView
     */
    private View joinColumns(LinearLayout first, LinearLayout rest, boolean lockColumn) {
        LinearLayout line = new LinearLayout(getContext());
        // Unlocked, the first part received no cells, so it is not added.
        if (lockColumn) {
            line.addView(first);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.addView(rest);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                for (HorizontalScrollView item : mScrollViews) {
                    // The scrolled view itself is skipped, and a view already at scrollX is left
                    // alone, so the scrollTo calls between views settle instead of looping.
                    if (item != v && item.getScrollX() != scrollX) {
                        item.scrollTo(scrollX, 0);
                    }
                }
            }
        });
        mScrollViews.add(scrollView);
        // Width 0 with weight 1 gives the scroll area the width left after the locked column.
        line.addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return line;
    }

    private void setRowListener(View row, final int position, final Object data) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTableViewListener != null) {
                    mOnTableViewListener.onTableRowClick(position, data);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnTableViewListener != null) {
                    Boolean result = mOnTableViewListener.onTableRowLongClick(position, data);
                    // Null or false returns false, leaving the long press unconsumed.
                    return result != null && result;
                }
                return false;
            }
        });
    }

    /**
     * 一行数据按列名取出的文字; Map (JSONObject) 直接取, 其他对象先转成 JSON
     */
    private List<String> getRowTexts(List<String> columnNames, Object data) {
        Map map = null;
        if (data instanceof Map) {
            map = (Map) data;
        } else if (data != null) {
            // Other objects go through fastjson; a bean becomes a JSONObject, which is a Map; any
            // other result leaves map null, so every cell shows nullableString.
            Object json = JSON.toJSON(data);
            if (json instanceof Map) {
                map = (Map) json;
            }
        }
        List<String> texts = new ArrayList<>();
        for (String columnName : columnNames) {
            Object value = map == null ? null : map.get(columnName);
            String text = value == null ? null : String.valueOf(value);
            // A missing value or empty text shows nullableString; a value of 0 shows "0".
            texts.add(text == null || text.length() == 0 ? mConfig.getNullableString() : text);
        }
        return texts;
    }

    private int[] getColumnWidths(List<String> columnNames, List<List<String>> rows) {
        int[] widths = new int[columnNames.size()];
        int min = dp(mConfig.getMinColumnWidth());
        int max = dp(mConfig.getMaxColumnWidth());
        // The measuring cell uses the same text size and padding as real cells, so its
        // measurements match them.
        TextView measure = createCell("", 0, 0, false);
        int padding = measure.getPaddingLeft() + measure.getPaddingRight();
        for (int i = 0; i < widths.length; i++) {
            float width = measure.getPaint().measureText(String.valueOf(columnNames.get(i)));
            for (List<String> row : rows) {
                width = Math.max(width, measure.getPaint().measureText(row.get(i)));
            }
            // Widest text plus padding, clamped: at density 2 with limits of 60 and 200 dp (120 to
            // 400 px), text 95.3 px wide plus 16 px padding gives 112, raised to 120.
            widths[i] = Math.max(min, Math.min(max, (int) Math.ceil(width) + padding));
        }
        return widths;
    }

    private int getRowHeight(List<String> texts, int[] widths) {
        int height = 0;
        for (int i = 0; i < texts.size(); i++) {
            TextView cell = createCell(texts.get(i), widths[i], 0, false);
            // Exact width with open height makes the text wrap at the column width; the tallest
            // cell sets the row height.
            cell.measure(MeasureSpec.makeMeasureSpec(widths[i], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, cell.getMeasuredHeight());
        }
        // Clamped between the row height limits: with a minimum of 30 dp at density 2, a 48 px
        // tallest cell becomes 60.
        return Math.max(dp(mConfig.getMinRowHeight()), Math.min(dp(mConfig.getMaxRowHeight()), height));
    }

    private TextView createCell(String text, int width, int height, boolean isHead) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfig.getTextViewSize());
        int padding = dp(4);
        cell.setPadding(padding, padding, padding, padding);
        cell.setLayoutParams(new LayoutParams(width, height));
        if (isHead) {
            // Config values are colour resource ids and are resolved through getColor.
            cell.setBackgroundColor(getResources().getColor(mConfig.getFristRowBackGroudColor()));
            cell.setTextColor(getResources().getColor(mConfig.getTableHeadTextColor()));
        } else {
            cell.setTextColor(getResources().getColor(mConfig.getTableContentTextColor()));
        }
        return cell;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void release() {
        // Removes header and body; clearing the list first stops syncing toward views about to be
        // dropped.
        mScrollViews.clear();
        removeAllViews();
    }
}
