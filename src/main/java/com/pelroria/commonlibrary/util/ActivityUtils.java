/*
 * Extends ActivityHelper so that a loading dialog built for an Activity context is dismissed just
 * before either start call hands off to the parent.
 */
package com.pelroria.commonlibrary.util;

import android.app.Activity;
import android.content.Context;

import com.pelroria.commonlibrary.ui.view.OverallInitView;
import com.pelroria.commonlibrary.ui.view.loadview.ILoadDialog;
import com.pelroria.utillibrary.util.ActivityHelper;

public class ActivityUtils extends ActivityHelper {
    private ILoadDialog mLoadDialog;

    /**
     * Static factory, the only way to build one since the constructor is private.
     */
    public static ActivityUtils init(Context context, Class cls){
        return new ActivityUtils(context, cls);
    }
    private ActivityUtils(Context context, Class cls) {
        super(context, cls);
        // Only an Activity context gets a dialog; otherwise mLoadDialog stays null, which
        // dismissDialog tolerates.
        if(context instanceof Activity) {
            OverallInitView overallView = OverallInitView.newInstance(context);
            mLoadDialog = overallView.initOverallLoadDialog();
            mLoadDialog.setMessage("正在打开...");
            // Neither a back press nor a touch outside closes it.
            mLoadDialog.setCancelable(false);
            mLoadDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public ActivityHelper start() {
        DialogUtil.dismissDialog(mLoadDialog);
        return super.start();
    }

    @Override
    public ActivityHelper start(int requestCode) {
        DialogUtil.dismissDialog(mLoadDialog);
        return super.start(requestCode);
    }

}
