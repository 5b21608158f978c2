/*
 * A multi-level picker in which a TabLayout shows one tab per level already chosen, plus a
 * trailing placeholder tab, and a ListView backed by CascadeAdapter shows the options of the
 * current level. choose takes the picked item and the list it came from, rewrites tabTexts, stores
 * the sibling and child lists in chooseMap keyed by tab index, and then tells the listener null
 * while deeper levels remain, or the leaf item once one is reached. Tapping a tab reloads that
 * level's stored list and marks the later tabs for removal on the next choose. initCascadeData can
 * rebuild the path to an existing choice.
 */
package com.pelroria.app_library.ui.view.choose;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.pelroria.app_library.R;
import com.pelroria.app_library.adapter.CascadeAdapter;
import com.pelroria.app_library.entity.inter.ICascadeInfo;
import com.pelroria.commonlibrary.ui.view.inter.engine.model.IBaseViewControl;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.res.LayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CascadeChooseView extends LinearLayout implements IBaseViewControl<ICascadeInfo> {
    private OnCascadeChooseListener onCascadeChooseListener;
    private TabLayout tabLayout;
    private ListView cascadeView;
    private List<String> tabTexts;
    private List<ICascadeInfo> datas;
    /**
     * Tab index to option list: entry i is the list the item on tab i was picked from, so tapping
     * tab i can show it again.
     */
    private Map<Integer, List<ICascadeInfo>> chooseMap;
    private CascadeAdapter cascadeAdapter;
    private ICascadeInfo chooseData;
    /**
     * Number of tabs after the last tapped tab. It is set by a tab click, then consumed and reset
     * by the next choose.
     */
    private int tabRemoveCount = 0;
    private Context context;

    public CascadeChooseView(Context context) {
        this(context, null);
    }

    public CascadeChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CascadeChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        LayoutUtils.inflate(getContext(), R.layout.view_cascade_choose, this);
        tabLayout = findViewById(R.id.tab_layout);
        cascadeView = findViewById(R.id.cascade_view);
    }

    private void initData() {
        this.datas = new ArrayList<>();
        this.chooseMap = new HashMap<>();
        this.cascadeAdapter = new CascadeAdapter(context, this, datas);
        this.cascadeView.setAdapter(cascadeAdapter);
        this.tabTexts = new ArrayList<>();
        // The single starting tab. choose always removes the last tab first, so the first pick
        // replaces this entry.
        this.tabTexts.add("请选择");
        initTabText();
    }

    public void choose(ICascadeInfo info, List<ICascadeInfo> oldDatas) {
        // Drops the trailing tab, which is the placeholder or the leaf from the previous pick,
        // then the tabs after a tapped tab. Example: with tabs [A, B, placeholder], tapping A sets
        // tabRemoveCount to 3 - 0 - 1 = 2, so all three are removed and the new pick takes A's
        // place.
        tabTexts.remove(tabTexts.size() - 1);
        for (int i = 0; i < tabRemoveCount; i++) {
            tabTexts.remove(tabTexts.size() - 1);
        }
        //重置为0
        tabRemoveCount = 0;
        List<ICascadeInfo> children = info.getChildrens();
        tabTexts.add(info.getName());
        if(EmptyUtils.isNotEmpty(children)){
            List<ICascadeInfo> oldDataCopy = new ArrayList<>();
            oldDataCopy.addAll(oldDatas);
            // Siblings go under the new tab's index and children under the next index, where the
            // placeholder tab is added. The copies are new lists, so later changes to the caller's
            // lists do not alter what a tab restores.
            chooseMap.put(tabTexts.size() - 1, oldDataCopy);
            List<ICascadeInfo> childDataCopy = new ArrayList<>();
            childDataCopy.addAll(children);
            chooseMap.put(tabTexts.size(), childDataCopy);
            tabTexts.add("请选择");
            if (onCascadeChooseListener != null) {
                // null signals that the selection is not finished yet.
                onCascadeChooseListener.onChoose(null);
            }
        } else {
            // An item without children completes the selection, so no placeholder is added and the
            // leaf's tab stays last.
            this.chooseData = info;
            if(onCascadeChooseListener != null){
                onCascadeChooseListener.onChoose(info);
            }
        }
        initTabText();
    }

    public void initTabText() {
        tabLayout.removeAllTabs();
        int size = tabTexts.size();
        for (int i = 0; i < size; i++) {
            // The second argument of addTab selects only the last tab, so the newest level is
            // highlighted.
            addTabText(tabTexts.get(i), i, size);
        }
    }

    private void addTabText(String text, final int index, final int size) {
        TabLayout.Tab tab = this.tabLayout.newTab();
        tab.setText(text);
        this.tabLayout.addTab(tab, index + 1 == size);
        tab.view.setOnClickListener(v -> {
            // Example: tapping index 1 of 4 tabs sets 4 - 1 - 1 = 2. The next choose then removes
            // the last tab and two more, keeping only tab 0 before adding the new pick.
            tabRemoveCount = size - index - 1;
            List<ICascadeInfo> datas = chooseMap.get(index);
            // If no non-empty list is stored for this index, the shown options stay as they are.
            if(EmptyUtils.isNotEmpty(datas)){
                this.cascadeAdapter.removeAll().addAll(datas);
            }
        });
    }

    /**
     * Shows the top-level options, or first tries to rebuild the tab path down to chooseInfo. The
     * do-while(false) lets either failed check break out to the plain fallback below.
     */
    public void initCascadeData(List data, ICascadeInfo chooseInfo) {
        do {
            if (chooseInfo == null) {
                break;
            }
            // The search calls choose for each ancestor it matches, so the ancestor tabs are built
            // as a side effect.
            List<ICascadeInfo> chooseDatas = getChooseDatas(data, chooseInfo);
            if (EmptyUtils.isEmpty(chooseDatas)) {
                break;
            }
            // On success the list shows the level that contains chooseInfo, choose adds its tab,
            // and setValue records it and refreshes the adapter.
            datas.addAll(chooseDatas);
            choose(chooseInfo, chooseDatas);
            setValue(chooseInfo);
            return;
        } while (false);
        datas.addAll(data);
        this.cascadeAdapter.notifyDataSetChanged();
    }

    /**
     * Depth-first search for the list that holds an item whose value equals chooseInfo's value. An
     * item counts as an ancestor when its value equals chooseInfo's parent value or appears as a
     * substring of the pValues string. An ancestor is chosen and then its children are searched.
     * The method returns null when no list matches.
     */
    private List<ICascadeInfo> getChooseDatas(List<ICascadeInfo> data, ICascadeInfo chooseInfo) {
        List<ICascadeInfo> cascadeInfos = null;
        if (EmptyUtils.isNotEmpty(data)) {
            String value = chooseInfo.getValue();
            String pValue = chooseInfo.getPValue();
            String pValues = chooseInfo.getPValues();
            for (ICascadeInfo iCascadeInfo : data) {
                if (value.equals(iCascadeInfo.getValue())) {
                    return data;
                } else if (pValue.equals(iCascadeInfo.getValue()) || pValues.contains(iCascadeInfo.getValue())) {
                    // choose runs before the recursion, so tabs are added in order from the root
                    // down.
                    choose(iCascadeInfo, data);
                    cascadeInfos = getChooseDatas(iCascadeInfo.getChildrens(), chooseInfo);
                    if (EmptyUtils.isNotEmpty(cascadeInfos)) {
                        return cascadeInfos;
                    }
                }
            }
        }
        return null;
    }

    private void setListener() {
    }

    public void setOnCascadeChooseListener(OnCascadeChooseListener onCascadeChooseListener) {
        this.onCascadeChooseListener = onCascadeChooseListener;
    }


    @Override
    public void focus() {

    }

    @Override
    public ICascadeInfo getValue() {
        // The finished choice set by choose or setValue, or null before either has run.
        return chooseData;
    }

    @Override
    public void setValue(ICascadeInfo value) {
        this.chooseData = value;
        // Redraws the list, whose adapter was given this view when it was created.
        this.cascadeAdapter.notifyDataSetChanged();
    }
}
