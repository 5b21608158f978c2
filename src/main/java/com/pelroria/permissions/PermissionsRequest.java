/*
 * Holds one pending runtime-permission request: the Activity, the permissions still missing and
 * the request code. It is handed to the cause method so that the request can be sent when the
 * cause method chooses. The answer arrives through the Activity's onRequestPermissionsResult under
 * the same request code.
 */
package com.pelroria.permissions;

import android.app.Activity;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class PermissionsRequest {
    private Activity mActivity;

    private String[] mPermissions;

    private int mRequestCode;

    public PermissionsRequest(Activity activity, String[] permissions, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
        mPermissions = permissions;
    }

    public void requestPermissions() {
        try {
            // Failures are only logged, so the caller gets no signal that the request was not
            // sent.
            ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
        } catch (Exception e) {
            Log.e("PermissionsRequest", e.getMessage());
        }
    }
}
