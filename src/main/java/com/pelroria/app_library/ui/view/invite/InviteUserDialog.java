/*
 * Dialog that hosts an InviteUserView on a white rounded background and sizes its window to the
 * screen width minus 80 dp. initData passes the invite info straight to the view and returns this
 * for chaining.
 */
package com.pelroria.app_library.ui.view.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelroria.app_library.R;
import com.pelroria.app_library.entity.base.StudyCardUserInfo;

public class InviteUserDialog extends Dialog {
    private InviteUserView inviteUserView;
    private Context context;

    public InviteUserDialog(Context context) {
        this(context, R.style.dialog_bg_style);
    }

    public InviteUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        inviteUserView = new InviteUserView(context);
        inviteUserView.setBackgroundResource(R.drawable.shape_white_radius_bg);
        setContentView(inviteUserView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // The context must be an Activity, because it is cast here to read the display width. Any
        // other context throws ClassCastException.
        Activity activity = (Activity) this.context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lParams = getWindow().getAttributes();
        // Converts 80 dp to pixels. For example, at density 3.0 this is 240 px, so a 1080 px wide
        // display gives an 840 px wide dialog.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                context.getResources().getDisplayMetrics());
        lParams.width = display.getWidth() - padding;
        getWindow().setAttributes(lParams);
    }

    public InviteUserDialog initData(StudyCardUserInfo inviteUser) {
        inviteUserView.initData(inviteUser);
        return this;
    }
}
