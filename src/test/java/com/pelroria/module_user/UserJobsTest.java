/*
 * Runs the account and user-page flows of the user module in Robolectric against a stub server:
 * phone-code login, QQ and WeChat login with phone binding, user refresh, exam-type choice, the
 * user page, settings, feedback, about and the version notes. setUp clears singletons, starts the
 * server and registers a local broadcast receiver that records the login, logout and exam-type
 * actions into actions, which tests check after a flow. Screens open as model activities built
 * from raw resources. nextStarted detects started screens by polling the started-activity queue,
 * and server-side effects are read straight from the server's collections. The helpers type into
 * views found by tag and click through a helper that idles afterwards.
 */
package com.pelroria.module_user;

import static com.pelroria.examination.JobTestSupport.app;
import static com.pelroria.examination.JobTestSupport.destroyFinished;
import static com.pelroria.examination.JobTestSupport.find;
import static com.pelroria.examination.JobTestSupport.findText;
import static com.pelroria.examination.JobTestSupport.idle;
import static com.pelroria.examination.JobTestSupport.login;
import static com.pelroria.examination.JobTestSupport.open;
import static com.pelroria.examination.JobTestSupport.reset;
import static com.pelroria.examination.JobTestSupport.startServer;
import static com.pelroria.examination.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.inter.ICascadeInfo;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.ui.view.gridview.TabGridView;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.util.ActivityObjects;
import com.pelroria.module_activity.viewmodel.HomeDataModel;
import com.pelroria.examination.JobTestSupport;
import com.pelroria.examination.ui.activity.MainActivity;
import com.pelroria.stubserver.StubServer;
import com.pelroria.utillibrary.util.date.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The account and user jobs (7-14) through module_user's screens and models, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    private StubServer server;
    /**
     * Broadcast actions in the order received; JUnit makes a new instance for each test, so the
     * list starts empty every time.
     */
    private final List<String> actions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the loading animation of the model screens runs frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        // singletons that would keep the application of an earlier test
        reset(UserInfoManager.class, "userInfoManager");
        reset(CommonConfig.class, "mInstance");
        reset(ActivityObjects.class, "mActivityObjects");
        // Started after the singletons are cleared, so the new instances belong to this test.
        server = startServer();
        // Only these three actions are recorded; other local broadcasts are ignored.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"LOGIN_ACTION", "EXIT_LOGIN_ACTION", "UPDATE_EXAM_TYPE_ACTION"}) {
            filter.addAction(action);
        }
        // Registered on the application's LocalBroadcastManager, so broadcasts from any screen or
        // model under test reach it.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        JobTestSupport.settle();
        server.stop();
    }

    /** Job 7: code from the server with its countdown, privacy gate, wrong code refused, right code logs in and closes back. */
    @Test
    public void phoneLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // the login opens over the main screen
        Activity login = open(ModelActivity.class, R.raw.use_phone_login);
        // A phone number that is too short is refused with a toast before any code is requested.
        type(login, "accountPhone", "139111");
        click(login, R.id.get_security_code_view);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, "accountPhone", "13911112222");
        click(login, R.id.get_security_code_view);
        // The code is read from the record the server stored for this phone, not from the screen.
        String code = smsCode("13911112222");
        // the countdown ticks each (real) second from 59
        waitUntil(() -> !login.findViewById(R.id.get_security_code_view).isEnabled());
        // The pattern accepts 50 to 59 seconds, leaving room for a few real seconds between the
        // request and this check.
        assertTrue(text(login, R.id.get_security_code_view).matches("5\\d秒后重发"));

        type(login, "verifyCode", code);
        // Logging in without ticking the privacy box animates the privacy layout, shows a toast
        // and leaves the user logged out.
        login.findViewById(R.id.login_view).performClick();
        assertNotNull(login.findViewById(R.id.privacy_layout).getAnimation());
        idle(100);
        assertEquals("请勾选同意下方用户隐私协议", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.getInstance().isLogin());

        click(login, R.id.privacy_layout);
        // Picks a code that cannot match the real one: 111111 if the real code is 000000, and
        // 000000 otherwise.
        type(login, "verifyCode", code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_view);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoManager.getInstance().isLogin());

        // With the right code the screen finishes, the phone is stored, the login action is
        // broadcast and the server deletes the used code.
        type(login, "verifyCode", code);
        click(login, R.id.login_view);
        waitUntil(login::isFinishing);
        assertEquals("13911112222", UserInfoManager.getInstance().getUserInfo().getAccountPhone());
        assertTrue(actions.contains("LOGIN_ACTION"));
        assertNull("the code is used up", server.find("smsCodes", "accountPhone", "13911112222"));
        assertNull("back to the screen under it", shadowOf(app()).getNextStartedActivity());
    }

    /** Jobs 8 and 9: a new QQ account binds a phone on the bind-phone screen; then it logs in to main. */
    @Test
    public void qqLoginAndBindPhone() throws Exception {
        Activity qq = open(ModelActivity.class, R.raw.qq_wx_login);
        // The privacy box is ticked first so the QQ click gets past the privacy check.
        click(qq, R.id.privacy_layout);
        click(qq, R.id.qq_login_view);
        // For a QQ account with no phone yet, the next screen is bind_phone_login and the QQ
        // screen finishes.
        Intent bind = nextStarted();
        assertEquals(R.raw.bind_phone_login, bind.getIntExtra("FILENAMEMODEL", 0));
        assertTrue(qq.isFinishing());

        // The bind screen is built from the captured intent; destroyFinished then clears the
        // finished QQ screen, so nothing is left under the bind screen.
        Activity bindPhone = Robolectric.buildActivity(ModelActivity.class, bind).setup().get();
        destroyFinished();
        JobTestSupport.loginWithCode(server, bindPhone, "13922223333");
        assertEquals("nothing under it: main follows", "com.pelroria.examination.ui.activity.MainActivity", nextStarted().getComponent().getClassName());
        ExaminationUserInfo user = UserInfoManager.getInstance().getUserInfo();
        assertEquals("13922223333", user.getAccountPhone());
        // The QQ open id from the first step is carried over to the bound user.
        assertNotNull(user.getQqOpenId());

        // After logging out, the same QQ login goes straight to main as the same account, because
        // the server now holds the binding.
        UserInfoManager.getInstance().exitLogin();
        qq = open(ModelActivity.class, R.raw.qq_wx_login);
        click(qq, R.id.privacy_layout);
        click(qq, R.id.qq_login_view);
        assertEquals("com.pelroria.examination.ui.activity.MainActivity", nextStarted().getComponent().getClassName());
        assertEquals(user.getAccountId(), UserInfoManager.getInstance().getUserInfo().getAccountId());
    }

    /** Job 9: a WeChat account binding a phone that has an account logs in to that account. */
    @Test
    public void weChatBindsExistingPhone() throws Exception {
        Activity wx = open(ModelActivity.class, R.raw.qq_wx_login);
        click(wx, R.id.privacy_layout);
        click(wx, R.id.wx_login_view);
        Activity bindPhone = Robolectric.buildActivity(ModelActivity.class, nextStarted()).setup().get();
        // 13800000001 already belongs to A0001, so binding it logs in to that account, and the
        // server stores the WeChat open id on it.
        JobTestSupport.loginWithCode(server, bindPhone, "13800000001");
        assertEquals("A0001", UserInfoManager.getInstance().getUserInfo().getAccountId());
        assertNotNull(server.find("users", "accountId", "A0001").getString("wxOpenId"));
    }

    /** Job 10: the stored user is refreshed from the server (found by its token); open state 8003 invites. */
    @Test
    public void homeRefresh() throws Exception {
        // Only the token and an old name are stored locally; the refresh must find A0002 on the
        // server by the token and replace the whole user.
        ExaminationUserInfo stale = new ExaminationUserInfo();
        stale.setLoginToken("token-A0002");
        stale.setUserName("旧名字");
        UserInfoManager.getInstance().login(stale);
        // A bare activity is enough to host the model and its dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeDataModel.newInstance(host).execRequest();
        waitUntil(() -> "考生小李".equals(UserInfoManager.getInstance().getUserInfo().getUserName()));
        assertEquals("1", UserInfoManager.getInstance().getUserInfo().getRecommendAccountNumber());
        // A0002 is in open state 8003, so the refresh also shows the invite dialog with the
        // synopsis text.
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite.isShowing());
        assertNotNull(findText(invite.getWindow().getDecorView(), "邀请3位好友注册，即可免费开通学习卡7天"));
    }

    /** Job 11: the server's exam-type tree, the user's type preselected; confirm stores the new one. */
    @Test
    public void chooseExamType() throws Exception {
        login(server, "A0001");
        Activity choose = open(ModelActivity.class, R.raw.choose_exam_type);
        // The confirm button is enabled only once the tree has loaded, which is why the test waits
        // on it.
        waitUntil(() -> choose.findViewById(R.id.confirm_view).isEnabled());
        assertEquals("已选择:初级会计职称", text(choose, R.id.choose_exam_type_view));
        AbsListView list = choose.findViewById(R.id.cascade_view);
        Adapter adapter = list.getAdapter();
        // Builds the row for the matching item with getView and clicks it, which depends on the
        // adapter setting the click listener on each row.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("中级会计职称".equals(((ICascadeInfo) adapter.getItem(i)).getName())) {
                adapter.getView(i, null, list).performClick();
            }
        }
        assertEquals("已选择:中级会计职称", text(choose, R.id.choose_exam_type_view));
        click(choose, R.id.confirm_view);
        waitUntil(choose::isFinishing);
        // The new code is checked both in the local user and in the server record, and the
        // exam-type broadcast may arrive after the screen finishes.
        assertEquals("510102", UserInfoManager.getInstance().getUserExamType().getExamTypeCode());
        assertEquals("510102", server.find("users", "accountId", "A0001").getJSONObject("userExamType").getString("examTypeCode"));
        waitUntil(() -> actions.contains("UPDATE_EXAM_TYPE_ACTION"));
    }

    /** Job 12: logged out shows 请先登录; every service entry opens its screen; login fills the page, a user update refreshes it. */
    @Test
    public void userPage() throws Exception {
        Activity page = open(ModelActivity.class, R.raw.tab_user);
        assertEquals("请先登录", text(page, R.id.user_nick_view));
        assertEquals("**道", text(page, R.id.total_make_number));
        // Each entry pairs a tab label with the expected end of the WEBURLPATH extra or, for model
        // screens, of the FILENAMEMODEL id written as a string; while logged out, the study card
        // tab leads to phone login.
        String[][] entries = {{"服务协议", "wap/service_agreement.html"}, {"隐私协议", "wap/privacy_agreement.html"},
                {"常见问题", "wap/faq.html"}, {"关于我们", "" + R.raw.about_us}, {"意见反馈", "" + R.raw.feed_back},
                {"学习卡", "" + R.raw.use_phone_login}, {"更新说明", "" + R.raw.update_desc}};
        TabGridView grid = page.findViewById(R.id.service_center_view);
        for (String[] entry : entries) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (entry[0].equals(grid.getTabText(i))) {
                    grid.performItemClick(grid.getChildAt(i), i, i);
                }
            }
            Intent opened = nextStarted();
            // Web entries carry WEBURLPATH; all others fall back to the model id, and 0 stands for
            // a missing one.
            String target = opened.getStringExtra("WEBURLPATH") != null ? opened.getStringExtra("WEBURLPATH") : "" + opened.getIntExtra("FILENAMEMODEL", 0);
            assertTrue(entry[0] + " -> " + target, target.endsWith(entry[1]));
        }

        // Logging in while the page is open refreshes the name and count; idle(100) lets that work
        // run.
        login(server, "A0001");
        idle(100);
        assertEquals("考生小王", text(page, R.id.user_nick_view));
        assertEquals("0道", text(page, R.id.total_make_number));
        // The learning days are whole days since a fixed instant (86400000 ms per day), plus one
        // so that the first day counts as 1; for example, 1.5 days elapsed gives 1 + 1 = 2.
        long days = (System.currentTimeMillis() - 1704067200000L) / 86400000L + 1;
        assertEquals(days + "天", text(page, R.id.learning_days));
        ExaminationUserInfo user = UserInfoManager.getInstance().getUserInfo();
        user.setTotalMakeNumber(5);
        // updateUserInfo alone is enough to refresh the count shown on the page.
        UserInfoManager.getInstance().updateUserInfo(user);
        idle(100);
        assertEquals("5道", text(page, R.id.total_make_number));
        click(page, R.id.exam_type_layout);
        assertEquals(R.raw.choose_exam_type, nextStarted().getIntExtra("FILENAMEMODEL", 0));
        click(page, R.id.right_layout);
        assertEquals(R.raw.settings, nextStarted().getIntExtra("FILENAMEMODEL", 0));
    }

    /** Job 13: rate opens the market, check update finds the newer version, log out clears the user. */
    @Test
    public void settings() throws Exception {
        login(server, "A0001");
        Activity settings = open(ModelActivity.class, R.raw.settings);
        click(settings, R.id.hign_praise_layout);
        // Rating starts an intent with a market URI for this package.
        assertEquals("market://details?id=" + app().getPackageName(), nextStarted().getDataString());
        click(settings, R.id.check_update_layout);
        // The update dialog appears after a server response, so the test waits until the dialog
        // that holds the newer version text is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新版本：1.1.0") != null);

        // Logging out goes through a confirm dialog; its right button broadcasts the logout,
        // clears the user and finishes the settings screen.
        click(settings, R.id.exit_login_view);
        TextView exit = ShadowDialog.getLatestDialog().findViewById(R.id.id_common_dialog_right_button_view);
        assertEquals("退出登录", exit.getText().toString());
        exit.performClick();
        waitUntil(() -> actions.contains("EXIT_LOGIN_ACTION"));
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    /** Job 14: feedback (empty stopped, sent one stored), about us from the server, versions newest first. */
    @Test
    public void feedbackAboutAndUpdateNotes() throws Exception {
        Activity feedback = open(ModelActivity.class, R.raw.feed_back);
        // Submitting an empty form stops with a toast and sends nothing.
        click(feedback, R.id.submit_feed_back_view);
        assertEquals("请输入您的问题或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, "feedbackContent", "希望增加更多解析");
        click(feedback, R.id.submit_feed_back_view);
        waitUntil(feedback::isFinishing);
        assertEquals("问题已收录，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        // The sent text is the first entry in the server's feedbacks collection.
        assertEquals("希望增加更多解析", server.list("feedbacks").getJSONObject(0).getString("feedbackContent"));

        Activity about = open(ModelActivity.class, R.raw.about_us);
        // The about text comes from the server; the extra true argument passes a different
        // matching mode to findText than the two-argument calls.
        waitUntil(() -> findText(about.getWindow().getDecorView(), "考试题库为备考用户", true) != null);

        Activity notes = open(ListModelActivity.class, R.raw.update_desc);
        // The first AbsListView in the decor view holds the version notes.
        AbsListView list = (AbsListView) find(notes.getWindow().getDecorView(), AbsListView.class);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // Position 0 must be the newest version (1.1.0) and position 1 the older one.
        View newest = list.getAdapter().getView(0, null, list);
        assertNotNull(findText(newest, "1.1.0"));
        // The expected time is built with the same TimeUtils formatter, so the check holds
        // whatever the time zone or pattern.
        assertEquals(TimeUtils.millis2String(1717207200000L), ((TextView) newest.findViewById(R.id.release_time_view)).getText().toString());
        assertNotNull(findText(list.getAdapter().getView(1, null, list), "1.0.0"));
    }

    // ---------------------------------------------------------------- helpers

    private static Intent nextStarted() throws Exception {
        // The one-element array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes that intent from the queue, so each call returns a different start.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Every click is followed by idle(0) before control returns to the test.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Finds the view by its tag in the whole decor view; a missing tag gives null and the cast
     * call fails.
     */
    private static void type(Activity activity, String tag, String text) {
        ((TextView) activity.getWindow().getDecorView().findViewWithTag(tag)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The code the server made for the phone, as its console shows it. */
    private String smsCode(String phone) throws Exception {
        // The code is stored only after the request reaches the server, so the test polls for the
        // record before reading verifyCode.
        waitUntil(() -> server.find("smsCodes", "accountPhone", phone) != null);
        return server.find("smsCodes", "accountPhone", phone).getString("verifyCode");
    }
}
