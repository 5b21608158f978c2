/*
 * Drives PermissionsDispatcher against a real Robolectric activity and a Host whose private
 * methods carry the succeeded and decline annotations for request code 7. invokeMethod asks for
 * the permission while it is missing. The results then arrive through onRequestPermissionsResult,
 * and Host records each call so the final order can be checked.
 */
package com.pelroria.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.pelroria.permissions.annotation.PermissionDecline;
import com.pelroria.permissions.annotation.PermissionSucceeded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatcher finds the annotated private methods: the succeeded one runs with the caller's
 * arguments once granted, the decline one gets the code, permissions and results on refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsDispatcherTest {

    static class Host {
        final List<String> calls = new ArrayList<>();

        /**
         * These methods are private, so the dispatcher has to reach them by reflection; the
         * annotations' request code 7 ties them to the calls below.
         */
        @PermissionSucceeded(requestCode = 7, value = Manifest.permission.CAMERA)
        private void granted(String arg) {
            calls.add("granted " + arg);
        }

        @PermissionDecline(requestCode = 7, value = Manifest.permission.CAMERA)
        private void declined(int code, String[] permissions, int[] results) {
            calls.add("declined " + code + " " + permissions[0] + " " + results[0]);
        }
    }

    @Test
    public void callsAnnotatedMethodOnGrantAndOnRefusal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host();
        PermissionsDispatcher dispatcher = PermissionsDispatcher.init(activity, host);
        String[] camera = {Manifest.permission.CAMERA};

        // CAMERA is not granted yet, so the dispatcher only requests it with code 7 and holds the
        // argument "x"; nothing runs on Host.
        dispatcher.invokeMethod(7, "x");
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, host.calls.size());

        // A denied result runs the decline method with the code, permissions and results;
        // PERMISSION_DENIED is -1, which is the "-1" expected below.
        dispatcher.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // A granted result for the same code runs the succeeded method with the argument held from
        // the earlier request, giving "granted x".
        dispatcher.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Now that the permission is already held, the method runs at once with "y" without any
        // new request.
        dispatcher.invokeMethod(7, "y");

        assertEquals("[declined 7 " + Manifest.permission.CAMERA + " -1, granted x, granted y]", host.calls.toString());
    }
}
