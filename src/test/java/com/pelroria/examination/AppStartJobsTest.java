/*
 * Drives the app's start screens on Robolectric against a stub server started for each test. Each
 * test begins from setUp, which pauses frame callbacks, clears state carried between tests through
 * newProcess and starts the server, and ends in tearDown, which settles and stops it. A test
 * builds one activity directly, then follows the app's navigation by taking each started intent
 * off the application's queue with startedActivity and launching it with open. Dialogs, toasts and
 * views are found through Robolectric's shadow records and recursive searches for text that starts
 * with a given prefix. The started-activity queue and the recorded dialogs are static, so
 * newProcess drains and resets them.
 */
package com.pelroria.examination;

import static com.pelroria.examination.JobTestSupport.app;
import static com.pelroria.examination.JobTestSupport.destroyFinished;
import static com.pelroria.examination.JobTestSupport.find;
import static com.pelroria.examination.JobTestSupport.idle;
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.ui.extend.GuidanceExtend;
import com.pelroria.app_library.ui.view.imageview.LoadImageView;
import com.pelroria.app_library.ui.view.gridview.TabGridView;
import com.pelroria.app_library.utils.ProtocolFactory;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.fragment.ListModelFragment;
import com.pelroria.commonlibrary.ui.fragment.ModelFragment;
import com.pelroria.commonlibrary.ui.fragment.MultiPageModelFragment;
import com.pelroria.commonlibrary.util.ActivityObjects;
import com.pelroria.examination.adapter.HomeBannerAdapter;
import com.pelroria.examination.ui.activity.MainActivity;
import com.pelroria.examination.ui.activity.SplashActivity;
import com.pelroria.module_activity.entity.NotifyInfo;
import com.pelroria.stubserver.StubServer;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start jobs (1-6) and the home banner (32) through the app's own screens against the stub server,
 * with the rules they rest on: consent once, back twice within 2 s, update check newer / up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {
    /**
     * Started fresh in setUp and stopped in tearDown; tests change what it answers by editing its
     * named lists, such as "splashAds" and "versions".
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the loading animation of the model screens runs frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        // Runs before any activity is built, so the first splash of a test starts as a new process
        // would.
        newProcess();
        server = startServer();
    }

    /** Drops the singletons a new process would not have (the application, the consent read at start). */
    private static void newProcess() throws Exception {
        // Each call names a class and one of its static fields as a string, so renaming that field
        // in the app class leaves these calls pointing at the old name.
        reset(UserInfoManager.class, "userInfoManager");
        reset(CommonConfig.class, "mInstance");
        reset(ProtocolFactory.class, "instance");
        reset(ActivityObjects.class, "mActivityObjects");
        // Forgets the dialogs shown so far, so dialogText and dialogButton search only dialogs
        // from this start.
        ShadowDialog.reset();
        // getNextStartedActivity removes the intent it returns, so this empty loop empties the
        // queue and startedActivity later sees only new starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // activities an earlier start asked for
        }
    }

    @After
    public void tearDown() throws Exception {
        // Settling comes before the stub server is stopped.
        JobTestSupport.settle();
        server.stop();
    }

    /**
     * Jobs 1 and 6: 暂不使用 leaves; 同意并使用 -> permission dialog -> 允许 -> Umeng starts with the asset's
     * keys -> the guide, on a first start; its 登录 -> 手机号登录 -> a phone login ends on main, as nothing is
     * under it; a later start in the same process asks nothing and goes to main.
     */
    @Test
    public void firstStartConsent() throws Exception {
        // Nothing stored the consent yet, so the splash shows the consent dialog.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialogButton("暂不使用").performClick();
        idle(100);
        assertTrue(splash.isFinishing());

        // Declining stored no consent, so a second splash in the same test asks again.
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        dialogButton("同意并使用").performClick();
        idle(100);
        // The app's own explanation dialog comes first; the system request it leads to is answered
        // by allowPermissions.
        dialogButton("允许").performClick();
        idle(100);
        // Request code 16 is the one the splash uses for these permissions; allowPermissions fails
        // on any other code.
        allowPermissions(splash, 16);
        idle(1000);
        // These static fields are private, so staticValue reads them by reflection.
        assertEquals("YOUR_UMENG_APP_KEY", staticValue(UMConfigure.class, "appKey"));
        assertEquals("YOUR_WX_APP_ID", staticValue(PlatformConfig.class, "wxAppId"));
        Intent guide = startedActivity(ModelActivity.class);
        // The model screen is told which raw model to show through the "FILENAMEMODEL" extra.
        assertEquals(R.raw.guidance, guide.getIntExtra("FILENAMEMODEL", -1));
        open(guide).findViewById(R.id.login_view).performClick();
        open(startedActivity(ModelActivity.class)).findViewById(R.id.use_phone_login_view).performClick();
        Activity login = open(startedActivity(ModelActivity.class));
        destroyFinished(); // the splash, the guide and the login choice finished: the phone login is left alone
        JobTestSupport.loginWithCode(server, login, "15900002222");
        startedActivity(MainActivity.class);

        // With no ad to show, the later start goes straight on to main instead of running a
        // countdown.
        server.list("splashAds").clear();
        // Clears the dialogs of the first start, so the null check below only looks at this start.
        ShadowDialog.reset();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(dialogButton("同意并使用"));
        // peekNextStartedActivity leaves the intent queued, so startedActivity can still take it
        // next.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = open(startedActivity(MainActivity.class));
        for (String tab : new String[]{"首页", "真题", "我的"}) {
            assertNotNull(findText(main.getWindow().getDecorView(), tab));
        }
    }

    /** Job 2: the server's splash image with 点击跳过 N counting down, then main once; skipping goes on at once. */
    @Test
    public void splashAd() throws Exception {
        // Stores the consent and the guide version already seen, then newProcess makes the splash
        // read them as a later start would.
        ProtocolFactory.getInstance().agreeProtocol();
        SharedPreferencesUtil.newInstance(app(), GuidanceExtend.GUIDANCENAME).put(GuidanceExtend.GUIDANCEVERSIONKEY, GuidanceExtend.GUIDANCEVERSIONVALUE);
        newProcess();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView jump = splash.findViewById(R.id.id_splash_jump_view);
        ImageView image = splash.findViewById(R.id.id_splash_image_view);
        List<String> seen = new ArrayList<>();
        // The condition records each distinct countdown label it sees and ends on the first
        // started activity; labels are only sampled when the condition runs, so the check below
        // asks for 3 and 2 rather than every number.
        waitUntil(() -> {
            if (!seen.contains(jump.getText().toString())) {
                seen.add(jump.getText().toString());
            }
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        // The seen list is the failure message, showing which labels were caught.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("点击跳过 3", "点击跳过 2")));
        assertNotNull(image.getDrawable());
        startedActivity(MainActivity.class);
        // After main has started, another 1.5 s of idling must start nothing, so the countdown
        // ending and the navigation do not both open main.
        idle(1500);
        assertNull(shadowOf(app()).getNextStartedActivity());

        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.id_splash_jump_view);
        // Waits until the countdown label is up before clicking, so the click reaches the running
        // skip button.
        waitUntil(() -> skip.getText().toString().startsWith("点击跳过"));
        skip.performClick();
        startedActivity(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** Job 3: home shows its chapters; the tabs switch their screens; back toasts, twice within 2 s exits. */
    @Test
    public void tabsAndBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home loads its chapters from the server, so the test waits for the chapter text inside
        // the fragment container.
        waitUntil(() -> findText(main.findViewById(R.id.fragment_wrap), "第一章 会计概述") != null);
        // shownFragment also fails if more than one fragment in the container is visible.
        assertEquals(ListModelFragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.id_past_ques).performClick();
        idle(500);
        assertEquals(MultiPageModelFragment.class, shownFragment(main).getClass());
        assertTrue(main.findViewById(R.id.id_past_ques).isSelected());
        assertFalse(main.findViewById(R.id.id_tab_home).isSelected());
        main.findViewById(R.id.id_tab_user).performClick();
        idle(500);
        assertEquals(ModelFragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.id_tab_home).performClick();
        idle(500);
        assertEquals(ListModelFragment.class, shownFragment(main).getClass());

        main.onBackPressed();
        idle(100);
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        // 2.1 s is past the 2 s window, so the next press counts as a first press again and only
        // toasts.
        Thread.sleep(2100); // the app reads the wall clock
        // Without this reset, the next assertion could pass on the earlier toast.
        ShadowToast.reset();
        main.onBackPressed();
        idle(100);
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press comes within 2 s of the previous one, so it exits.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Job 4: a newer version shows the update dialog at start; 立即升级 downloads the APK with progress and offers the install. */
    @Test
    public void updateAtStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stub server lists version 1.1.0, newer than the app, so the start shows the update
        // dialog.
        waitUntil(() -> dialogText("更新版本：1.1.0") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.id_upgrade_now_view).performClick();
        // Downloading asks for permissions with request code 10.
        allowPermissions(main, 10);
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a content URI whose authority is the package name plus
        // ".fileprovider".
        assertEquals(app().getPackageName() + ".fileprovider", install.getData().getAuthority());
        File apk = new File(app().getExternalFilesDir("APK"), "hyixue.apk");
        // The downloaded file must match the stub's APK byte for byte in length; the stub path is
        // relative to the test's working directory.
        assertEquals(new File("stubs/server/files/examination-1.1.0.apk").length(), apk.length());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.loading_progress_bar)).getProgress());
        assertEquals("立即安装", ((TextView) dialog.findViewById(R.id.id_upgrade_now_view)).getText().toString());
    }

    /** Job 4: with nothing newer the start stays silent and settings' check says so. */
    @Test
    public void upToDate() throws Exception {
        // Items of the list are fastjson objects; removing every version code above 1 leaves
        // nothing newer than the app.
        server.list("versions").removeIf(v -> ((com.alibaba.fastjson.JSONObject) v).getIntValue("versionCode") > 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the start's update check time to answer before settings is opened.
        idle(1000);
        Activity settings = open(new Intent(app(), ModelActivity.class).putExtra("FILENAMEMODEL", R.raw.settings));
        settings.findViewById(R.id.check_update_layout).performClick();
        waitUntil(() -> "当前已是最新版本啦...".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the start nor the settings check may show the update dialog.
        assertNull(dialogText("立即升级"));
    }

    /** Job 5: the agreement and privacy links of the consent dialog and the FAQ entry load their server pages. */
    @Test
    public void webPages() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // findText matches by prefix, so only the start of the consent message is needed.
        TextView message = (TextView) findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本应用尊重");
        // The links are ClickableSpans inside the message text; the first opens the agreement and
        // the second the privacy policy.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Calling onClick directly stands in for a tap on the span.
        links[0].onClick(message);
        assertPage(open(startedActivity(ModelActivity.class)), UrlConstant.SERVICE_AGREEMENT_PAGE_URL, "服务协议");
        links[1].onClick(message);
        assertPage(open(startedActivity(ModelActivity.class)), UrlConstant.PRIVACY_AGREEMENT_PAGE_URL, "隐私政策");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_tab_user).performClick();
        idle(500);
        TabGridView services = main.findViewById(R.id.service_center_view);
        // Walks every service item and clicks the one whose text is 常见问题.
        for (int i = 0; i < services.getCount(); i++) {
            if ("常见问题".equals(services.getTabText(i))) {
                services.performItemClick(services.getChildAt(i), i, i);
            }
        }
        assertPage(open(startedActivity(ModelActivity.class)), UrlConstant.FAQ_WEB_URL, "常见问题");
    }

    /** Job 6: the guide pages through guidance_data with one dot a page; its login button opens the QQ/WeChat login. */
    @Test
    public void guide() throws Exception {
        // The guide is opened directly with its raw model, without going through the splash.
        Activity guide = open(new Intent(app(), ModelActivity.class).putExtra("FILENAMEMODEL", R.raw.guidance));
        ViewPager pager = guide.findViewById(R.id.guidance_view_pager);
        LinearLayout dots = guide.findViewById(R.id.guidance_point_layout);
        // The page count and the dot count must match: one dot a page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertNotNull(findText(pager, "海量真题"));
        // Jumps to the last of the three pages.
        pager.setCurrentItem(2);
        idle(500);
        assertNotNull(findText(pager, "模拟考试"));
        // getCreatedFromResId tells which drawable resource backs a dot, so the selected dot
        // follows the current page.
        assertEquals(R.drawable.guidance_point_on, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.guidance_point_off, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        guide.findViewById(R.id.login_view).performClick();
        assertEquals(R.raw.qq_wx_login, startedActivity(ModelActivity.class).getIntExtra("FILENAMEMODEL", -1));
        // Tapping login also finishes the guide.
        assertTrue(guide.isFinishing());
    }

    /** Job 32: HomeBannerAdapter shows each notice's image from the server through LoadImageView in a youth Banner. */
    @Test
    public void homeBanner() throws Exception {
        // A bare Activity hosts the banner, so the adapter is tested outside the app's screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Banner banner = new Banner(host);
        host.setContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        List<NotifyInfo> notices = new ArrayList<>();
        for (String file : new String[]{"splash.png", "avatar.png"}) {
            NotifyInfo notice = new NotifyInfo();
            // Image URLs point at files served by the stub server under the configured root URL.
            notice.setNotifyImageUrl(app().getString(R.string.server_root_url) + "files/" + file);
            notices.add(notice);
        }
        banner.setAdapter(new HomeBannerAdapter(notices));
        // A page counts as loaded once its LoadImageView has a drawable, that is, once the image
        // arrived from the server.
        waitUntil(() -> {
            LoadImageView page = find(banner, LoadImageView.class);
            return page != null && page.getDrawable() != null;
        });
        // getRealCount counts the notices given, here 2.
        assertEquals(2, banner.getRealCount());
    }

    // ---------------------------------------------------------------- helpers

    private static void assertPage(Activity web, String url, String title) throws Exception {
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // The web screen appends "?isShowNavbar=1" to the page URL it loads.
        assertEquals(url + "?isShowNavbar=1", shadowOf(view).getLastLoadedUrl());
        // Fetches the same page over HTTP from the stub server to check its status and title.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }

    /**
     * Reads a static field by name, private ones included; the null target works only for static
     * fields.
     */
    private static Object staticValue(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** The system prompt of the last permission request: the user allows. */
    private static void allowPermissions(Activity activity, int requestCode) {
        // The shadow records the activity's last permission request together with its request
        // code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        Intent prompt = shadowOf(app()).getNextStartedActivity();
        // The system prompt is an intent with no component; taking it off the queue here keeps it
        // away from startedActivity.
        assertNull(prompt.getComponent());
        // Granting in the shadow application lets later permission checks see the permissions as
        // held.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // No real system dialog answers, so the result is delivered by hand with every permission
        // granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The next activity the app started (past the system's permission prompts). */
    private static Intent startedActivity(Class<? extends Activity> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Skips component-less intents such as permission prompts, which can sit ahead of the
        // app's own start.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        // Fails when the next started activity is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds the started class with the same intent, so extras like "FILENAMEMODEL" reach it.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Model screens load their content after setup, so idling lets them fill in before the
        // caller looks.
        idle(500);
        return activity;
    }

    private static Fragment shownFragment(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the main container that are not hidden count, and the assertion
            // requires at most one.
            if (fragment.getId() == R.id.fragment_wrap && !fragment.isHidden()) {
                assertNull("two fragments shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    /** The text in the newest showing dialog that has it. */
    private static View dialogText(String text) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Newest first, so the latest showing dialog with the text wins.
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            // Dismissed dialogs stay in the shadow's list, so only showing ones are searched.
            View found = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View dialogButton(String text) {
        // Buttons are found by their label, through the same search.
        return dialogText(text);
    }

    private static View findText(View view, String text) {
        // isShown skips hidden views, and startsWith lets a prefix such as "更新版本：1.1.0" match a
        // longer text.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
