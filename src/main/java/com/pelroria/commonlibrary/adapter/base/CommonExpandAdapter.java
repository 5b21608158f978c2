/*
 * Adapts a list of groups to an ExpandableListView, reading each group's children from a
 * list-valued property named by mChildName. That property is a JSONArray key when the group is a
 * fastjson JSONObject, otherwise a public no-arg getter found by reflection. Group and child rows
 * come from BaseViewHolder.get with the group or child layout id, and the abstract
 * convertGroupView/convertChildView bind them. The mutators edit mDatas in place and call
 * notifyDataSetChanged. init, run by a constructor or called directly, must come before the list
 * asks for counts or views, because every callback reads mDatas, mContext and mChildName.
 */
package com.pelroria.commonlibrary.adapter.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.CommonUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.lang.reflect.Method;
import java.util.List;

public abstract class CommonExpandAdapter<T> extends BaseExpandableListAdapter implements IAdapter<T> {
    /**
     * 日志TAG
     */
    private String TAG = getClass().getName();
    /**
     * Null until init runs; LayoutInflater.from needs it to build mInflater.
     */
    protected Context mContext;
    /**
     * Holds the caller's list by reference, so the add/remove/update methods change the caller's
     * list too.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Stays 0 unless a non-null id reaches init.
     */
    protected int mGroupLayoutId;
    protected int mChildLayoutId;
    /**
     * Key or property name whose value must be a List for children to appear; any other value
     * yields zero children.
     */
    protected String mChildName;
    /**
     * Only assigned through setListView; nothing in this class reads it.
     */
    protected ExpandableListView mListView;
    protected ListModelBaseView listModelView;
    /**
     * Starts false and changes only through setScrollState; subclasses may read it while binding.
     */
    protected boolean mScrollState = false;

    /**
     * Leaves every field unset, so init must be called before the adapter is attached.
     */
    public CommonExpandAdapter() {
    }

    public CommonExpandAdapter(Context context, List<T> datas, String childName) {
        init(context, datas, childName);
    }

    public CommonExpandAdapter(Context context, List<T> datas, String childName, int groupLayoutId, int childLayoutId) {
        init(context, datas, childName, groupLayoutId, childLayoutId);
    }

    /**
     * Passes null layout ids, so this overload keeps whatever ids are already stored (0 on a fresh
     * adapter).
     */
    public CommonExpandAdapter init(Context context, List<T> datas, String childName) {
        return init(context, datas, childName, null, null);
    }

    /**
     * Returns this for chaining; a null id skips assignment, so ids set earlier survive a later
     * re-init with nulls.
     */
    public CommonExpandAdapter init(Context context, List<T> datas, String childName, Integer groupLayoutId, Integer childLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = datas;
        this.mChildName = childName;
        if (groupLayoutId != null) {
            this.mGroupLayoutId = groupLayoutId;
        }
        if (childLayoutId != null) {
            this.mChildLayoutId = childLayoutId;
        }
        return this;
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing or non-List value (null fails instanceof) and any thrown exception all log and
        // fall through to 0, so a bad group shows no children instead of failing.
        try {
            Object val = getChildrenVal(groupPosition);
            if (val instanceof List<?>) {
                return ((List<?>) val).size();
            } else {
                LogUtils.e(TAG, "getChildrenCount请选择Child为集合数据!");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getChildrenCount出错了:" + e.getMessage());
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // Repeats the property lookup for every child; an out-of-range childPosition throws
            // inside the try and ends as null.
            Object val = getChildrenVal(groupPosition);
            if (val instanceof List<?>) {
                return ((List<?>) val).get(childPosition);
            } else {
                LogUtils.e(TAG, "请选择Child为集合数据!");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getChild出错了:" + e.getMessage());
        }
        return null;
    }

    /**
     * Exceptions such as NoSuchMethodException when no matching public getter exists propagate to
     * getChildrenCount/getChild, which catch and log them.
     */
    private Object getChildrenVal(int groupPosition) throws Exception {
        T group = getGroup(groupPosition);
        Object val;
        if (group instanceof JSONObject) {
            val = ((JSONObject) group).getJSONArray(mChildName);
        } else {
            // getMethod only finds public methods, inherited ones included; the name is "get"
            // joined to CommonUtils.captureName(mChildName).
            Method methodChild = group.getClass().getMethod("get" + CommonUtils.captureName(mChildName));
            val = methodChild.invoke(group);
        }
        return val;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = null;
        try {
            // Uses the inherited getGroupType, which stays 0 unless a subclass overrides it along
            // with getGroupTypeCount.
            int groupType = getGroupType(groupPosition);
            // The recycled convertView, group layout id and group position go to
            // BaseViewHolder.get, whose getConvertView becomes the returned row.
            viewHolder = BaseViewHolder.get(mContext, convertView, parent, mGroupLayoutId, groupPosition);
            convertGroupView(viewHolder, groupPosition, groupType, isExpanded, getGroup(groupPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder = null;
        try {
            int childType = getChildType(groupPosition, childPosition);
            // Child rows get mChildLayoutId and the child's own position, not the group position.
            viewHolder = BaseViewHolder.get(mContext, convertView, parent, mChildLayoutId, childPosition);
            // The child passed on may be null when the lookup in getChild failed.
            convertChildView(viewHolder, groupPosition, childPosition, childType, isLastChild, getChild(groupPosition, childPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder.getConvertView();
    }

    public abstract void convertGroupView(BaseViewHolder holder, int groupPosition, int groupViewType, boolean isExpanded, T group);

    public abstract void convertChildView(BaseViewHolder holder, int groupPosition, int childPosition, int childViewType, boolean isLastChild, Object child);

    @Override
    public CommonExpandAdapter remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public CommonExpandAdapter remove(T t) {
        if (t != null) {
            mDatas.remove(t);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public CommonExpandAdapter removeAll() {
        if (mDatas != null) {
            mDatas.clear();
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public CommonExpandAdapter update(int pos, T t) {
        // A null replacement is ignored instead of clearing the slot.
        if (t != null) {
            mDatas.set(pos,t);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public CommonExpandAdapter addAll(int pos, List<T> list) {
        // Null or empty lists are skipped, so no refresh is triggered for them.
        if (EmptyUtils.isNotEmpty(list)) {
            mDatas.addAll(pos, list);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public CommonExpandAdapter addAll(List<T> list) {
        if (EmptyUtils.isNotEmpty(list)) {
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public CommonExpandAdapter add(int pos, T t) {
        // Values EmptyUtils reports as empty are skipped before insertion.
        if (EmptyUtils.isNotEmpty(t)) {
            mDatas.add(pos, t);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public CommonExpandAdapter add(T t) {
        if (t != null) {
            mDatas.add(t);
            notifyDataSetChanged();
        }
        return this;
    }

    public void setListView(ExpandableListView listView) {
        mListView = listView;
    }

    @Override
    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        // Counts groups only; children are not included.
        return mDatas.size();
    }

    @Override
    public void setScrollState(boolean scrollState) {
        this.mScrollState = scrollState;
    }

    @Override
    public void setListModelView(ListModelBaseView listModelView) {
        this.listModelView = listModelView;
    }

    @Override
    public ListModelBaseView getListModelView() {
        return listModelView;
    }

    /**
     * The lifecycle callbacks below do nothing; onCreateView returns null and every boolean
     * callback returns true.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Activity activity) {

    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onStop() {
        return true;
    }

    @Override
    public boolean onDestroy() {
        return true;
    }

    @Override
    public boolean onResume() {
        return true;
    }

    @Override
    public boolean onPause() {
        return true;
    }

    @Override
    public boolean onDestroyView() {
        return true;
    }

    @Override
    public boolean onDetach() {
        return true;
    }

    @Override
    public boolean onRestart() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
