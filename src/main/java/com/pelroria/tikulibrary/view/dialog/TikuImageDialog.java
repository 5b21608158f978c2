/*
 * Full-width dialog that shows an image layout with a close control. Construction inflates the
 * layout, sizes the window and wires the close click, in that order, because findViewById in
 * setListener needs the content view to be set already.
 */
package com.pelroria.tikulibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelroria.tikulibrary.R;
import com.pelroria.tikulibrary.utils.LayoutUtils;
import com.pelroria.tikulibrary.utils.TikuConfigure;

/**
 * Description: 显示图片的对话框
 */
public class TikuImageDialog extends Dialog implements View.OnClickListener{

    private Context context;

    public TikuImageDialog(Context context) {
        this(context, R.style.tiku_image_show_dialog_bg_style);
    }

    public TikuImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initLayout();
        initView();
        setListener();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        View view = LayoutUtils.inflate(context, R.layout.dialog_tiku_show_image);
        setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The context is cast to Activity to reach its window manager, so the dialog must be built
        // from an Activity context, or this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();  // 设置宽度
        this.getWindow().setAttributes(lp);
    }

    private void setListener() {
        findViewById(R.id.id_close_dialog_view).setOnClickListener(this);
    }

    private void initView(){

    }

    public void show(String imageUrl){
        super.show();
        TikuConfigure.getInstance().getOverTikuListener();
    }

    @Override
    public void onClick(View v) {
        // The only view registered with this listener is the close view, so any click that reaches
        // here dismisses the dialog.
        dismiss();
    }
}
