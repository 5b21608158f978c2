/*
 * Drives the study card purchase, open-state and sharing flows of the user module under
 * Robolectric against a stub server, checking views, toasts, popups, dialogs and the records the
 * server stores. Each test logs a seeded account in, opens a model screen through open(), and
 * polls with waitUntil until the asynchronous requests have landed before it asserts. setUp pauses
 * the Choreographer and clears the user, config and pay singletons before it starts a fresh
 * server, so no state carries over from an earlier test. Static helpers count chosen type rows by
 * the drawable resource their background was built from, read the latest popup, and click
 * service-center tabs by their label.
 */
package com.pelroria.module_user;

import static com.pelroria.examination.JobTestSupport.app;
import static com.pelroria.examination.JobTestSupport.find;
import static com.pelroria.examination.JobTestSupport.findText;
import static com.pelroria.examination.JobTestSupport.idle;
import static com.pelroria.examination.JobTestSupport.login;
import static com.pelroria.examination.JobTestSupport.reset;
import static com.pelroria.examination.JobTestSupport.startServer;
import static com.pelroria.examination.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.ui.view.gridview.TabGridView;
import com.pelroria.app_library.ui.view.popup.PayPopupMenu;
import com.pelroria.app_library.utils.PayManage;
import com.pelroria.app_library.utils.ScoreUtils;
import com.pelroria.app_library.utils.ShareUtils;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.examination.JobTestSupport;
import com.pelroria.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The study card and sharing jobs (27-29) through module_user's study card screen, the pay popup and
 * the user page, against the stub server; and the rules they rest on: the screen by open state, one
 * chosen type, the order the server keeps unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCardJobsTest {
    /**
     * Started fresh in setUp and stopped in tearDown; tests read and edit its collections
     * ("users", "orders") directly to set up or check state.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Each reset names the static field that holds the singleton, so the next getInstance
        // builds a new one for this test's application.
        reset(UserInfoManager.class, "userInfoManager");
        reset(CommonConfig.class, "mInstance");
        reset(PayManage.class, "instance");
        // Started only after the resets, so nothing built during startup sees singletons from an
        // earlier test.
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        // settle runs before stop, so any work it drains still reaches a live server.
        JobTestSupport.settle();
        server.stop();
    }

    /** Job 27: types, one chosen; no type -> stopped; activities of the type -> buy -> order -> unpaid. */
    @Test
    public void buyStudyCard() throws Exception {
        login(server, "A0001");
        Activity card = open(R.raw.study_card);
        ViewGroup types = card.findViewById(R.id.study_card_type_layout);
        // The type rows come from a server response, so the test waits for all three rows before
        // it reads them.
        waitUntil(() -> types.getChildCount() == 3);
        // For A0001 the buy layout shows and the invite view is hidden; the last assertion of this
        // test confirms the account's openState is 8000.
        assertEquals(View.VISIBLE, card.findViewById(R.id.buy_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.invite_user_view).getVisibility());
        assertEquals("1280人已开通", text(card.findViewById(R.id.bottom_text_view)));
        assertEquals("¥59.9", text(types.getChildAt(0).findViewById(R.id.price_view)));
        assertEquals("¥99", text(types.getChildAt(0).findViewById(R.id.original_price_view)));
        assertEquals(View.VISIBLE, types.getChildAt(1).findViewById(R.id.tag_view).getVisibility());

        // With no type chosen, open only shows a toast; idle(100) lets the toast post, and no
        // popup may open.
        card.findViewById(R.id.open_view).performClick();
        idle(100);
        assertEquals("请先选择学习卡！", ShadowToast.getTextOfLatestToast());
        assertFalse(popupShowing());

        // Clicking two rows in turn leaves only the last one chosen: chosen() counts exactly 1,
        // and it is row 1 that carries the choose background.
        types.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        assertEquals(1, chosen(types));
        assertEquals(R.drawable.bg_study_card_type_layout_choose, background(types.getChildAt(1)));
        card.findViewById(R.id.open_view).performClick();
        PopupWindow activities = shadowOf(app()).getLatestPopupWindow();
        assertTrue(activities.isShowing());
        ListView list = find(activities.getContentView(), ListView.class);
        // The activity list is filled from a response, so the test waits for two entries and then
        // builds row 1 (the second activity) straight from the adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("三人拼团", text(row.findViewWithTag("activityName")));

        row.findViewById(R.id.buy_view).performClick();
        PopupWindow pay = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        pay.getContentView().findViewById(R.id.wx_pay_layout).performClick();
        // The store already holds one order, so a count of 2 means this purchase posted exactly
        // one new order, found at index 1.
        waitUntil(() -> server.list("orders").size() == 2);
        JSONObject order = server.list("orders").getJSONObject(1);
        // The order name joins exam type, card name, period and activity name with dashes, and it
        // stays unpaid because no payment completes.
        assertEquals("初级会计职称-初级会计职称学习卡-季卡-三人拼团", order.getString("orderName"));
        assertEquals("104", order.getString("bizKey"));
        assertEquals("unpaid", order.getString("payState"));

        // A second purchase through Alipay adds a third order and ends in a toast that starts with
        // the pay_failed text, while the user's openState stays at 8000.
        row.findViewById(R.id.buy_view).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ali_pay_layout).performClick();
        String failed = app().getString(R.string.pay_failed);
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        assertEquals(3, server.list("orders").size());
        assertEquals("8000", server.find("users", "accountId", "A0001").getJSONObject("userExamType").getString("openState"));
    }

    /** Open states: 8001 shows the expiry date and refuses a second order, past it the card has expired (buy again); PAY_SUCCESS re-requests. */
    @Test
    public void screenByOpenState() throws Exception {
        login(server, "A0001");
        Activity card = open(R.raw.study_card);
        waitUntil(() -> ((ViewGroup) card.findViewById(R.id.study_card_type_layout)).getChildCount() == 3);
        // The test edits the server's user record in place, so the next request from the screen
        // sees the new state.
        JSONObject state = server.find("users", "accountId", "A0001").getJSONObject("userExamType");
        state.put("openState", "8001");
        state.put("expirationDate", "2099-12-31");
        // The pay-success broadcast makes the open screen request again, and it then renders the
        // 8001 state with the expiry date in the bottom text.
        PayManage.getInstance().sendPaySuccessBroadCast("");
        waitUntil(() -> "过期时间：2099-12-31".equals(text(card.findViewById(R.id.bottom_text_view))));
        assertEquals(View.GONE, card.findViewById(R.id.buy_layout).getVisibility());
        // The buy layout is hidden, but the three type rows stay on the screen.
        assertEquals(3, ((ViewGroup) card.findViewById(R.id.study_card_type_layout)).getChildCount());
        PayPopupMenu pay = new PayPopupMenu(card);
        // setWidth and init return the same menu, so the calls can be chained.
        assertSame(pay, pay.setWidth(-1).init(true));
        // Ordering type 101 again with Alipay while 8001 is still in date is refused, and the
        // refusal shows as a toast.
        pay.setOrderData("再次购买", "101");
        pay.getPopupWindow().getContentView().findViewById(R.id.ali_pay_layout).performClick();
        waitUntil(() -> "学习卡已开通，无需重复购买".equals(ShadowToast.getTextOfLatestToast()));

        // With the expiry date in the past, a newly opened screen shows the buy layout and the
        // count again, as for a user who has not bought.
        state.put("expirationDate", "2020-01-01");
        Activity expired = open(R.raw.study_card);
        waitUntil(() -> "1280人已开通".equals(text(expired.findViewById(R.id.bottom_text_view))));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.buy_layout).getVisibility());
    }

    /** Job 28: open state 8003 shows the invite view with the synopsis, number and invitees; share goes to WeChat. */
    @Test
    public void inviteFriends() throws Exception {
        login(server, "A0002");
        Activity card = open(R.raw.study_card);
        View invite = card.findViewById(R.id.invite_user_view);
        // The invite view appears only after the response for A0002 arrives, and the buy layout is
        // hidden in its place.
        waitUntil(() -> invite.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.buy_layout).getVisibility());
        assertEquals("邀请3位好友注册，即可免费开通学习卡7天", text(invite.findViewById(R.id.activity_synopsis)));
        assertEquals("3", text(invite.findViewById(R.id.invite_user_number)));
        ViewGroup invitees = invite.findViewById(R.id.invite_user_layout);
        // There are three invitee slots: the first holds a registered invitee's name and the
        // second shows the waiting placeholder.
        assertEquals(3, invitees.getChildCount());
        assertEquals("考生小张", text(invitees.getChildAt(0).findViewById(R.id.user_name_view)));
        assertEquals("待邀请", text(invitees.getChildAt(1).findViewById(R.id.user_name_view)));
        // In this test setup, tapping share ends in the toast that is checked below.
        invite.findViewById(R.id.share_view).performClick();
        assertEquals("分享了", ShadowToast.getTextOfLatestToast());
    }

    /** Job 29: share the app (after the storage permission) on the share board; customer service; rate. */
    @Test
    public void shareContactRate() throws Exception {
        login(server, "A0001");
        Activity page = open(R.raw.tab_user);
        // The share tab asks for the storage permission, so the test grants it and then delivers
        // the result by hand with the share request code (0 is PERMISSION_GRANTED).
        tab(page, "推荐我们");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(ShareUtils.SHARE_APP_REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // The share board is an AlertDialog whose list holds four targets.
        assertEquals(4, board.getListView().getAdapter().getCount());

        // Contacting customer service ends in a dialog that holds the WeChat-not-installed
        // message.
        tab(page, "联系客服");
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未安装微信，请安装微信后使用！"));

        // Rating starts a view intent with a market URI built from this application's package
        // name.
        ScoreUtils.launchAppDetail(page);
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /**
     * Counts the rows whose type_layout background was built from the choose drawable; 0 means no
     * row is chosen, and more than 1 would mean the choice is not exclusive.
     */
    private static int chosen(ViewGroup types) {
        int chosen = 0;
        for (int i = 0; i < types.getChildCount(); i++) {
            chosen += background(types.getChildAt(i)) == R.drawable.bg_study_card_type_layout_choose ? 1 : 0;
        }
        return chosen;
    }

    /**
     * getCreatedFromResId gives the resource the drawable was inflated from, so this works only
     * for backgrounds set by resource id.
     */
    private static int background(View typeView) {
        return shadowOf(typeView.findViewById(R.id.type_layout).getBackground()).getCreatedFromResId();
    }

    /**
     * The latest popup is null until some popup has been shown in this test, so null counts as not
     * showing.
     */
    private static boolean popupShowing() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /**
     * Clicks every cell whose text equals the label, using the child at the same index as the
     * adapter position, then lets posted work run; if no label matches, nothing is clicked.
     */
    private static void tab(Activity page, String label) {
        TabGridView grid = page.findViewById(R.id.service_center_view);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(grid.getTabText(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        idle(100);
    }

    /**
     * Opens a ModelActivity built from the given raw model resource.
     */
    private static Activity open(int model) {
        return JobTestSupport.open(ModelActivity.class, model);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
