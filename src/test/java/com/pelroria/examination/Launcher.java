package com.pelroria.examination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import com.pelroria.stubserver.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.List;

/**
 * The app's start under Robolectric, the host's part and no more: Android's own steps (the manifest's
 * Application, then the launcher activity, then each activity the app starts) with the stub server
 * up, a first-time user's
 * agreeing to the protocol dialog, and a print of the texts the current screen shows.
 * Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // As on a device, animation frames come only as the clock moves (the model screens' loading
        // animation otherwise runs its frames at one instant forever).
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        StubServer server = StubServer.start(URI.create(app.getString(R.string.server_root_url)).getPort());
        try {
            run(app);
        } finally {
            server.stop();
        }
    }

    private static void run(Application app) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest declares no launcher activity yet.");
            return;
        }
        Intent intent = main.setClassName(app, launchers.get(0).activityInfo.name);
        Activity activity = null;
        // Android starts the next activity the current one asks for, until none is asked for.
        for (int step = 0; step < 10 && intent != null; step++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Started " + activity.getClass().getName());
            runFor(activity, 5);
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                // The system's permission prompt: the user allows what the app asks for.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                System.out.println("Permission prompt: allowing " + String.join(", ", request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                runFor(activity, 5);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** Lets the clock run, answering the dialogs a first-time user meets with their agreeing button. */
    private static void runFor(Activity activity, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View agree = findText(dialog.getWindow().getDecorView(), "同意并使用", "允许");
                if (agree != null) {
                    System.out.println("Dialog: pressing " + ((TextView) agree).getText());
                    agree.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // the server's answers come on the app's network threads
        }
    }

    private static View findText(View view, String... texts) {
        if (view instanceof TextView && view.isShown()) {
            for (String text : texts) {
                if (text.contentEquals(((TextView) view).getText())) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), texts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
