/*
 * Activity base that passes every pause and resume to UMengHelper with the activity's TAG, after
 * the superclass handling.
 */
package com.pelroria.app_library.ui.activity.base;

import com.pelroria.commonlibrary.ui.activity.base.CommonActivity;
import com.pelroria.umenglibrary.utils.UMengHelper;

public abstract class BaseActivity extends CommonActivity {

    @Override
    protected void onPause() {
        super.onPause();
        UMengHelper.onMobClickAgentPause(TAG, BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengHelper.onMobClickAgentResume(TAG, BaseActivity.this);
    }
}
