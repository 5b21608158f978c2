package com.pelroria.examination;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.commonlibrary.util.ActivityObjects;
import com.pelroria.httplibrary.OkHttpUtils;
import com.pelroria.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

/**
 * The helpers the job tests (AppStartJobsTest, UserJobsTest, StudyCardJobsTest, TikuJobsTest,
 * PastPaperJobsTest) share: the stub server on the port of R.string.server_root_url, singletons reset
 * as in a new process, a server user logged in, model screens opened with FILENAMEMODEL, the main
 * looper run while the request threads answer, views searched by text or type.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stub server on the port of the app's server root address. */
    public static StubServer startServer() throws Exception {
        return StubServer.start(URI.create(app().getString(R.string.server_root_url)).getPort());
    }

    /** Drops a singleton held in a static field, as a new process would not have it. */
    public static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A user who logged in before: the server's stored user. */
    public static void login(StubServer server, String accountId) {
        UserInfoManager.getInstance().login(JSON.parseObject(server.find("users", "accountId", accountId).toJSONString(), ExaminationUserInfo.class));
    }

    /** Opens the activity on the model file (FILENAMEMODEL). */
    public static Activity open(Class<? extends Activity> type, int model) {
        Intent intent = new Intent(app(), type).putExtra("FILENAMEMODEL", model);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the app asked for last, started as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity openNext() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Destroys the screens that called finish(), as Android does next (onDestroy takes each off ActivityObjects). */
    public static void destroyFinished() {
        for (Activity screen : new ArrayList<>(ActivityObjects.getInstance().getActivitys())) {
            if (screen.isFinishing()) {
                ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(screen);
            }
        }
    }

    /** On a phone login or bind-phone screen: the phone, the code the server sent it, the privacy box, 登录. */
    public static void loginWithCode(StubServer server, Activity screen, String phone) throws Exception {
        screen.getWindow().getDecorView().<TextView>findViewWithTag("accountPhone").setText(phone);
        screen.findViewById(R.id.get_security_code_view).performClick();
        waitUntil(() -> server.find("smsCodes", "accountPhone", phone) != null);
        screen.getWindow().getDecorView().<TextView>findViewWithTag("verifyCode").setText(server.find("smsCodes", "accountPhone", phone).getString("verifyCode"));
        screen.findViewById(R.id.privacy_layout).performClick();
        screen.findViewById(R.id.login_view).performClick();
        waitUntil(screen::isFinishing);
    }

    /** Waits for the showing dialog with the message and presses its button. */
    public static void pressDialogButton(String message, String button) throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), button).performClick();
        idle(100);
    }

    /**
     * Lets the app's requests still running end and their answers run in this test: posted later, a
     * toast or a broadcast would run in the next test's start, before its application exists.
     */
    public static void settle() throws Exception {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
        idle(500);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run while the request threads and the server answer. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle(50);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The first view (depth first) showing exactly the text. */
    public static View findText(View view, String text) {
        return findText(view, text, false);
    }

    /** The first view (depth first) showing the text, or starting with it if prefix. */
    public static View findText(View view, String text, boolean prefix) {
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (prefix ? shown.startsWith(text) : shown.equals(text)) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text, prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view (depth first) of the type. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
