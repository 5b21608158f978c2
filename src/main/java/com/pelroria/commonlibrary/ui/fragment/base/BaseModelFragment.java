/*
 * Ties a model view to the fragment: a subclass passes its view to initBaseModelMessage during
 * initDatas. After that, start, resume, pause, stop and destroy events, activity results and
 * permission results are forwarded to the view. The view's extend object, when present, receives
 * the activity and this fragment, learns of onActivityCreated and answers back presses. Before
 * registration, every forwarding method does nothing.
 */
package com.pelroria.commonlibrary.ui.fragment.base;

import android.content.Intent;
import android.os.Bundle;

import com.pelroria.commonlibrary.entity.engine.Lifecycle;
import com.pelroria.commonlibrary.ui.view.engineview.base.CommonModelView;
import com.pelroria.commonlibrary.ui.view.engineview.multipagemodel.MultiPageModelView;
import com.pelroria.commonlibrary.ui.view.inter.engine.base.IBaseExtend;

public abstract class BaseModelFragment extends CommonFragment {

    protected CommonModelView mCommonModelView;

    protected IBaseExtend mBaseExtend;

    /**
     * The extend comes from the view itself. When it is null its setup is skipped,
     * onActivityCreated does not reach it, and onBackPressed returns true.
     */
    protected void initBaseModelMessage(CommonModelView modelView) {
        mCommonModelView = modelView;
        mBaseExtend = modelView.getBaseExtend();
        if (mBaseExtend != null) {
            mBaseExtend.initActivity(mContext);
            mBaseExtend.initFragment(this);
        }
    }

    /**
     * This does nothing until a view has been registered through initBaseModelMessage.
     */
    public void initMultiPageModelView(MultiPageModelView multiPageModelView, int position) {
        if (mCommonModelView != null) {
            mCommonModelView.initMultiPageModelView(multiPageModelView, position);
        }
    }

    @Override
    public void onStart() {
        // The view sees the event first; super.onStart always follows, as the framework requires
        // it. The other lifecycle methods follow the same rule.
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onStart);
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onPause);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onStop);
        }
        super.onStop();
    }

    @Override
    public void onResume() {

        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onResume);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mCommonModelView != null) {
            mCommonModelView.onLifecycle(Lifecycle.onDestroy);
        }
        super.onDestroy();
    }

    /**
     * The caller chooses T through an unchecked cast, so a mismatch appears as a
     * ClassCastException where the result is used.
     */
    public <T extends IBaseExtend> T getBaseExtend() {
        return ((T) mBaseExtend);
    }

    public <T extends CommonModelView> T getCommonModelView() {
        return ((T) mCommonModelView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first: CommonFragment.onActivityCreated calls initDatas, which is where
        // subclasses set mBaseExtend. Reversing the order would find the extend still null here.
        super.onActivityCreated(savedInstanceState);
        if (mBaseExtend != null) {
            mBaseExtend.onActivityCreated(savedInstanceState);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the view only, not to the extend.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCommonModelView != null) {
            mCommonModelView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mCommonModelView != null) {
            mCommonModelView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This is not a framework override, so it runs only when it is called explicitly. It returns
     * the extend's answer, or true when there is no extend.
     */
    public boolean onBackPressed() {
        if (mBaseExtend != null) {
            return mBaseExtend.onBackPressed();
        } else {
            return true;
        }
    }
}
