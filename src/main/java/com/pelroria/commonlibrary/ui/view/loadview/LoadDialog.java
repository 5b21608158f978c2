/*
 * Loading dialog that inflates its layout once, at construction, keeps the tip label, and lets
 * callers change that label's text.
 */
package com.pelroria.commonlibrary.ui.view.loadview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroria.commonlibrary.R;
import com.pelroria.utillibrary.util.res.LayoutUtils;

public class LoadDialog extends Dialog implements ILoadDialog {

    protected Context mContext;
    protected TextView mTipTextView;

    public LoadDialog(Context context) {
        // Without a theme argument the library's loading_dialog style is used.
        this(context, R.style.loading_dialog);

    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initLoad();
    }

    private void initLoad() {
        View view = LayoutUtils.inflate(mContext, R.layout.view_load_dialog);
        LinearLayout mainLayout = view.findViewById(R.id.dialog_linear);
        mTipTextView = view.findViewById(R.id.id_load_text);
        // The dialog_linear view from the inflated tree becomes the content view, sized to match
        // the window.
        this.setContentView(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ILoadDialog setMessage(CharSequence msg){
        // The null check keeps setMessage harmless if id_load_text is not found; it returns this
        // so calls can chain.
        if(mTipTextView != null){
            mTipTextView.setText(msg);
        }
        return this;
    }

}
