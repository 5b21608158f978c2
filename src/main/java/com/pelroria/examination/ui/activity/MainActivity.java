/*
 * Hosts the app's three bottom tabs, each backed by a model fragment built from a raw resource.
 * setView clears fragments the manager already holds. initData builds the fragments and the tab
 * list in matching order, then starts the update check, the sync and the home data request.
 * onTabChange hides the current fragment and shows the picked one. The index into fragmentList and
 * tabBarViews is shared state, so both lists must keep the same order: home, past questions, user.
 * Lifecycle, permission and activity results are passed on to some fragments by hand.
 */
package com.pelroria.examination.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelroria.app_library.sync.SyncFactory;
import com.pelroria.app_library.ui.activity.base.BaseActivity;
import com.pelroria.app_library.ui.view.nav.HomeNavView;
import com.pelroria.app_library.utils.CheckAppUpdateUtils;
import com.pelroria.commonlibrary.ui.fragment.ListModelFragment;
import com.pelroria.commonlibrary.ui.fragment.ModelFragment;
import com.pelroria.commonlibrary.ui.fragment.MultiPageModelFragment;
import com.pelroria.commonlibrary.ui.fragment.base.BaseModelFragment;
import com.pelroria.commonlibrary.util.FragmentUtils;
import com.pelroria.examination.R;
import com.pelroria.module_activity.viewmodel.HomeDataModel;
import com.pelroria.umenglibrary.utils.UMengHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private HomeNavView tabHomeView, tabPastQues, tabUserView;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<HomeNavView> tabBarViews = new ArrayList<>();
    /**
     * Time of the last back press in milliseconds; it starts at 0.
     */
    private long firstTime;
    private BaseModelFragment homeFragment;
    private BaseModelFragment pastQuestionFragment;
    private BaseModelFragment userFragment;
    /**
     * currentIndex is the tab now shown; index is the tab picked by the last onTabChange.
     */
    private int currentIndex = 0;
    private int index = 0;
    private CheckAppUpdateUtils checkAppUpdateUtils;

    /**
     * 初始化view
     */
    @Override
    protected void setView(Bundle savedInstanceState) {
        try {
            // Removes any fragments the manager already holds, such as ones restored from saved
            // state, so the add calls in initData start from an empty container.
            List<Fragment> initFragmentList = getSupportFragmentManager().getFragments();
            if (EmptyUtils.isNotEmpty(initFragmentList)) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (Fragment initFragment : initFragmentList) {
                    fragmentTransaction.remove(initFragment);
                }
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }

        setContentView(R.layout.activity_main);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        tabHomeView = findViewById(R.id.id_tab_home);
        tabPastQues = findViewById(R.id.id_past_ques);
        tabUserView = findViewById(R.id.id_tab_user);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Home starts selected, matching currentIndex 0.
        tabHomeView.setSelected(true);
        tabBarViews.add(tabHomeView);
        tabBarViews.add(tabPastQues);
        tabBarViews.add(tabUserView);
        homeFragment = FragmentUtils.init(ListModelFragment.class).putBundle("FILENAMEMODEL", R.raw.home).start();
        pastQuestionFragment = FragmentUtils.init(MultiPageModelFragment.class).putBundle("FILENAMEMODEL", R.raw.past_question).start();
        userFragment = FragmentUtils.init(ModelFragment.class).putBundle("FILENAMEMODEL", R.raw.tab_user).start();
        fragmentList.add(homeFragment);
        fragmentList.add(pastQuestionFragment);
        fragmentList.add(userFragment);
        // Only home and user are added now, with user hidden. The past-question fragment is added
        // the first time its tab is picked.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_wrap, homeFragment)
                .add(R.id.fragment_wrap, userFragment)
                .hide(userFragment).show(homeFragment).commit();
        // The update checker is kept in a field so permission results can be passed to it later.
        checkAppUpdateUtils = CheckAppUpdateUtils.newInstance(this);
        checkAppUpdateUtils.checkUpdate();
        SyncFactory.newInstance(this).sync();
        HomeDataModel.newInstance(this).execRequest();
    }


    /**
     * 初始化控件事件
     */
    @Override
    protected void setListener() {

    }

    /**
     * An id that is not one of the three keeps the previous index. In that case no fragment switch
     * happens, though the view is still marked selected.
     */
    public void onTabChange(View v) {
        int id = v.getId();
        resetOtherTabs();
        v.setSelected(true);
        if (R.id.id_tab_home == id) {
            index = 0;
            UMengHelper.onMobClickAgentEvent("HOME_NAV_HOME_PAGE", this);
        } else if (R.id.id_past_ques == id) {
            index = 1;
            UMengHelper.onMobClickAgentEvent("HOME_PAST_QUESTION", this);
        } else if (R.id.id_tab_user == id) {
            index = 2;
            UMengHelper.onMobClickAgentEvent("HOME_NAV_USER_PAGE", this);
        }
        // Picking the tab already shown skips the transaction. For example, going from home (0) to
        // past questions (1) hides fragment 0, adds fragment 1 if needed, then shows it.
        if (currentIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragmentList.get(currentIndex));
            if (!fragmentList.get(index).isAdded()) {
                trx.add(R.id.fragment_wrap, fragmentList.get(index));
            }
            trx.show(fragmentList.get(index)).commit();
        }
        currentIndex = index;
    }

    private void resetOtherTabs() {
        for (int i = 0; i < tabBarViews.size(); i++) {
            tabBarViews.get(i).setSelected(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            resetOtherTabs();
            // Restores the selected look of the current tab on return, after resetOtherTabs
            // cleared all three.
            tabBarViews.get(currentIndex == 3 ? currentIndex + 1 : currentIndex).setSelected(true);
            if (homeFragment != null) {
                homeFragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (homeFragment != null) {
            homeFragment.onPause();
        }
    }


    @Override
    public void onBackPressed() {
        // The app exits only if the previous press was within 2000 ms. Every press resets
        // firstTime, including the first, so presses 2.5 s apart each show the toast.
        if (firstTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            showToast("再按一次退出APP");
        }
        firstTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.homeFragment != null) {
            homeFragment.onDestroy();
        }
        if (this.userFragment != null) {
            userFragment.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission result is passed to both the update checker and the user fragment.
        if (checkAppUpdateUtils != null) {
            checkAppUpdateUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The user page asks for the share's permission
        if (userFragment != null) {
            userFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the home fragment receives activity results.
        if (this.homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
