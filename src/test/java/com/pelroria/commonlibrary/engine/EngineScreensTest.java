/*
 * Robolectric tests that open each engine screen from a model file and drive it the way a user
 * would: waiting for data bound from SQLite requests, clicking, dragging to pull, paging a table
 * and rotating. Tables are filled with rows() in the app database before a screen opens, because
 * the models' SQL reads them and the screens load when they start. Work that finishes off the main
 * thread is polled with waitUntil. Work posted to the main looper is run with idle(), idleFor or
 * runOneTask. Several nested classes stub an engine class or expose one of its protected members
 * so a test can read it.
 */
package com.pelroria.commonlibrary.engine;

import static com.pelroria.commonlibrary.engine.EngineTestSupport.find;
import static com.pelroria.commonlibrary.engine.EngineTestSupport.model;
import static com.pelroria.commonlibrary.engine.EngineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.entity.engine.event.config.BroadCastMessage;
import com.pelroria.commonlibrary.entity.engine.model.multipage.PageDataMessage;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.activity.MultiPageModelActivity;
import com.pelroria.commonlibrary.ui.activity.TableModelActivity;
import com.pelroria.commonlibrary.ui.fragment.ModelFragment;
import com.pelroria.commonlibrary.ui.view.CommonTitleBarView;
import com.pelroria.commonlibrary.ui.view.ModelButton;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.engineview.tablemodel.TableModelView;
import com.pelroria.commonlibrary.ui.view.impl.AbstractModelExtend;
import com.pelroria.commonlibrary.ui.view.impl.multipagenavigation.AbstractViewPagerIndicator;
import com.pelroria.commonlibrary.ui.view.multipagenavigation.CommonLinearLayoutIndicator;
import com.pelroria.commonlibrary.ui.view.multipagenavigation.CommonViewPagerIndicator;
import com.pelroria.commonlibrary.ui.view.pullrefresh.base.PullToRefreshLayout;
import com.pelroria.commonlibrary.ui.view.reload.CommonReloadView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTablePagingView;
import com.pelroria.commonlibrary.ui.view.tableview.CommonTableView;
import com.pelroria.commonlibrary.util.FragmentUtils;
import com.pelroria.ormlibrary.impl.SqlExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The four engine screens, each built from a model file (test resources) and started as the app
 * starts them: Intent extra FILENAMEMODEL with the model's raw id.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EngineTestSupport.joinEngine();
    }

    /**
     * Each screen is started this way; model is the raw id returned by model().
     */
    private Intent intent(Class<?> activity, int model) {
        return new Intent(app, activity).putExtra("FILENAMEMODEL", model);
    }

    @Test
    public void modelActivityBindsByTagVerifiesAndRunsTheClickRequest() throws Exception {
        ModelActivity activity = Robolectric.buildActivity(ModelActivity.class,
                intent(ModelActivity.class, model("model_form.json"))).setup().get();
        final ModelBaseView view = find(activity, ModelBaseView.class);

        // the model's request result is bound to the view tagged "name"
        final TextView name = view.findViewWithTag("name");
        // The request result lands later, so the text is polled until it matches.
        waitUntil("value bound by tag", () -> "Tom".contentEquals(name.getText()));
        assertEquals("提交", find(view, ModelButton.class).getText().toString());

        // the verify rule stops the click while the field is empty, with its hint
        view.findViewWithTag("save").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is the verify rule's hint, shown because the phone field is still empty.
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        // (a SQLite request's result is kept under its table name, else its SQL)
        final String saved = "SELECT ? AS phone";
        // Null here shows that the blocked click sent no request.
        assertNull(view.getRequestResult(saved));

        // filled in, the click runs the event's request with the form value
        ((EditText) view.findViewWithTag("phone")).setText("13800000000");
        view.findViewWithTag("save").performClick();
        // The request runs off the main thread, so the test polls until its result is stored.
        waitUntil("click request", () -> view.getRequestResult(saved) != null);
        // The SQL selects its bound parameter as phone, so the form value comes back unchanged.
        assertEquals("13800000000", ((JSONObject) view.getRequestResult(saved)).getString("phone"));
    }

    /** An extend that answers false to every lifecycle step of its screen. */
    public static class NoExtend extends AbstractModelExtend<Object> {
        @Override
        public boolean onStart() {
            return false;
        }

        @Override
        public boolean onRestart() {
            return false;
        }

        @Override
        public boolean onResume() {
            return false;
        }

        @Override
        public boolean onPause() {
            return false;
        }

        @Override
        public boolean onStop() {
            return false;
        }

        @Override
        public boolean onDestroy() {
            return false;
        }
    }

    @Test
    public void modelActivityGoesThroughItsLifecycleWhateverItsExtendAnswers() throws Exception {
        ActivityController<ModelActivity> controller = Robolectric.buildActivity(ModelActivity.class,
                intent(ModelActivity.class, model("page_one.json",
                        "\"isShowTitleBar\"", "\"extendName\": \"" + NoExtend.class.getName() + "\", \"isShowTitleBar\"")))
                .setup();
        // The lifecycle runs twice around a restart. The screen must still end destroyed even
        // though its extend answers false at every step.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void listModelActivityPagesAndPullsToRefresh() throws Exception {
        // Three rows at a limit of 2 make pages of 2 and 1.
        SQLiteDatabase db = rows("engine_list_row", 3, "row");
        ListModelActivity activity = Robolectric.buildActivity(ListModelActivity.class,
                intent(ListModelActivity.class, model("list_rows.json"))).setup().get();
        final ListModelBaseView view = find(activity, ListModelBaseView.class);
        PullToRefreshLayout layout = view.getPullToRefLayout();

        // first page: two rows (limit 2)
        waitUntil("first page", () -> view.getDatas().size() == 2);

        // pull up: the next page is appended
        drag(layout, -300);
        waitUntil("next page", () -> view.getDatas().size() == 3);
        // The ListView shows as many rows as the data holds, 3.
        assertEquals(3, ((android.widget.ListView) view.getMainView()).getCount());
        // Gives delayed main-looper tasks a second to run before the next drag begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // pull down: the first page is loaded again, replacing the list
        ContentValues changed = new ContentValues();
        changed.put("name", "row1 changed");
        // Changing row 1's name lets the test tell a reloaded first page from the old one.
        db.update("engine_list_row", changed, "id = ?", new String[]{"1"});
        drag(layout, 300);
        // Size 2 rather than 3 shows that the refresh replaced the list instead of appending to
        // it.
        waitUntil("refresh", () -> view.getDatas().size() == 2
                && "row1 changed".equals(((JSONObject) view.getDatas().get(0)).getString("name")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the refresh has finished, the layout's first child must be GONE.
        assertEquals(View.GONE, ((ViewGroup) layout).getChildAt(0).getVisibility());
    }

    @Test
    public void listViewMadeInCodeLoadsItsModelAndLoadsAFailedPageAgain() throws Exception {
        SQLiteDatabase db = rows("engine_list_more", 5, "row");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ListModelBaseView view = new ListModelBaseView(activity);
        // The model is list_rows.json set to the engine_list_more table, whose 5 rows give pages
        // of 2, 2 and 1.
        view.initData(model("list_rows.json", "engine_list_row", "engine_list_more"));
        activity.setContentView(view);
        PullToRefreshLayout layout = view.getPullToRefLayout();
        waitUntil("first page", () -> view.getDatas() != null && view.getDatas().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // loading more fails while the table is away
        db.execSQL("ALTER TABLE engine_list_more RENAME TO engine_list_away");
        drag(layout, -300);
        // The failure shows a toast, which marks the end of the failed load.
        waitUntil("failed page", () -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // loading more again brings the page that failed, not the one after it
        db.execSQL("ALTER TABLE engine_list_away RENAME TO engine_list_more");
        drag(layout, -300);
        waitUntil("next page", () -> view.getDatas().size() > 2);
        // 4 rows means the first page's 2 plus page 2 (row3 and row4). Skipping the failed page
        // would have brought page 3 instead, giving 3 rows that end in row5.
        assertEquals(4, view.getDatas().size());
        assertEquals("row3", ((JSONObject) view.getDatas().get(2)).getString("name"));
    }

    @Test
    public void multiPageModelActivitySwitchesPagesFromTheIndicator() throws Exception {
        int pageOne = model("page_one.json");
        int pageTwo = model("page_two.json");
        MultiPageModelActivity activity = Robolectric.buildActivity(MultiPageModelActivity.class,
                intent(MultiPageModelActivity.class,
                        model("multi_page.json", "@PAGE_ONE@", pageOne, "@PAGE_TWO@", pageTwo))).setup().get();
        ViewPager pager = find(activity, ViewPager.class);
        CommonLinearLayoutIndicator indicator = find(activity, CommonLinearLayoutIndicator.class);

        assertEquals(2, pager.getAdapter().getCount());
        // Child 1 is the second tab, and its text is that page's title.
        assertEquals("第二页", ((TextView) indicator.getChildAt(1)).getText().toString());
        assertNotNull(pager.findViewWithTag("page_one"));
        assertEquals(0, pager.getCurrentItem());

        // Clicking a tab moves the pager to that page, and the selection moves to that tab alone.
        indicator.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
        assertNotNull(pager.findViewWithTag("page_two"));

        // an indicator on the base class's two-argument constructor (as a layout makes it) shows
        // the selected tab in the default selected colour
        PageDataMessage one = new PageDataMessage();
        one.setTitle("一");
        PageDataMessage two = new PageDataMessage();
        two.setTitle("二");
        TextTabs tabs = new TextTabs(app);
        // onPageScrolled(1, 0, 0) means page 1 is fully in view, so tab 1 takes the selected
        // colour and tab 0 the normal one.
        tabs.setPageDataMessages(Arrays.asList(one, two)).onPageScrolled(1, 0, 0);
        assertEquals(app.getColor(R.color.indicator_color_text_selected), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.indicator_color_text_normal), ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    /** Text tabs on the indicator base class. */
    public static class TextTabs extends AbstractViewPagerIndicator {
        public TextTabs(Context context) {
            // No attributes are passed, so the indicator's text colours come from its defaults.
            super(context, null);
        }

        @Override
        protected View generateView(PageDataMessage message, int position) {
            TextView tab = new TextView(getContext());
            tab.setText(message.getTitle());
            return tab;
        }

        @Override
        protected TextView getIndicatorTextView(int position) {
            return (TextView) getView(position);
        }
    }

    @Test
    public void tableModelActivityShowsASqliteTablePageByPage() throws Exception {
        // 25 rows make 2 pages at 20 rows a page (20 and 5), and 3 pages at 10 rows a page.
        rows("engine_table_score", 25, "s");
        TableModelActivity activity = Robolectric.buildActivity(TableModelActivity.class,
                intent(TableModelActivity.class, model("table_rows.json"))).setup().get();
        final CommonTableView table = find(activity, CommonTableView.class);
        CommonTablePagingView paging = find(activity, CommonTablePagingView.class);

        // page 1: the column names and rows 1..20 (20 rows a page)
        waitUntil("first page", () -> texts(table).contains("s20"));
        List<String> first = texts(table);
        // 61 is row 1's score, 60 + 1.
        assertTrue(first.contains("name") && first.contains("score") && first.contains("61"));
        assertFalse(first.contains("s21"));
        // The hint reads current/total, here page 1 of 2.
        assertEquals("1/2", ((EditText) paging.findViewById(R.id.page_number_view)).getHint().toString());

        paging.findViewById(R.id.next_page_view).performClick();
        waitUntil("second page", () -> texts(table).contains("s25"));
        assertFalse(texts(table).contains("s20"));
        assertEquals("2/2", ((EditText) paging.findViewById(R.id.page_number_view)).getHint().toString());

        // at 10 rows a page the 25 rows make 3 pages
        TableModelActivity byTen = Robolectric.buildActivity(TableModelActivity.class, intent(TableModelActivity.class,
                model("table_rows.json", "\"executeSQL\"", "\"requestParam\": {\"limit\": 10}, \"executeSQL\""))).setup().get();
        final CommonTableView tenTable = find(byTen, CommonTableView.class);
        waitUntil("page of ten", () -> texts(tenTable).contains("s10"));
        // s11 would be the first row of page 2 at ten rows a page.
        assertFalse(texts(tenTable).contains("s11"));
        assertEquals("1/3", ((EditText) find(byTen, CommonTablePagingView.class).findViewById(R.id.page_number_view))
                .getHint().toString());

        // a table screen started without a model file closes cleanly
        ActivityController<TableModelActivity> empty = Robolectric.buildActivity(TableModelActivity.class,
                new Intent(app, TableModelActivity.class)).setup();
        empty.destroy();
        assertTrue(empty.get().isDestroyed());
    }

    @Test
    public void retainedModelFragmentTakesTheNewActivityAfterARotation() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The model's raw id goes into the fragment's arguments under the same key the screens
        // read from their Intent.
        Fragment fragment = FragmentUtils.init(ModelFragment.class).putBundle("FILENAMEMODEL", model("page_one.json")).start();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FragmentActivity first = controller.get();

        // recreate() builds a new activity, as a rotation does. The fragment's ModelBaseView must
        // then use that new activity as its context, not the destroyed one.
        controller.recreate();
        FragmentActivity second = controller.get();
        assertNotSame(first, second);
        assertSame(second, find(second, ModelBaseView.class).getContext());
    }

    @Test
    public void tableModelActivityJumpsToAPageUnderTheModelsPageName() throws Exception {
        rows("engine_table_page", 25, "s");
        // the model pages by its own parameter "page", which its SQL reads (page n: ids above (n-1)*20)
        TableModelActivity activity = Robolectric.buildActivity(TableModelActivity.class,
                intent(TableModelActivity.class, model("table_page_name.json"))).setup().get();
        final CommonTableView table = find(activity, CommonTableView.class);
        CommonTablePagingView paging = find(activity, CommonTablePagingView.class);
        waitUntil("first page", () -> texts(table).contains("s20"));

        // jumping to page 2 sends page 1 under that name: the rows after id 20 are fetched
        ((EditText) paging.findViewById(R.id.page_number_view)).setText("2");
        paging.findViewById(R.id.jump_page_view).performClick();
        waitUntil("second page", () -> texts(table).contains("s21") && !texts(table).contains("s20"));
    }

    @Test
    public void modelWithoutAnExtendRunsItsExtendRequestAndTouchEventOnce() throws Exception {
        ModelActivity activity = Robolectric.buildActivity(ModelActivity.class,
                intent(ModelActivity.class, model("model_plain.json"))).setup().get();
        final ModelBaseView view = find(activity, ModelBaseView.class);

        // an extend request of the model: its load dialog closes when the request answers
        view.execExtendRequestInfo("hello", new JSONObject());
        // The load dialog is showing as soon as execExtendRequestInfo returns, before the request
        // answers.
        assertTrue(view.getLoadDialog().isShowing());
        waitUntil("extend request answered", () -> !view.getLoadDialog().isShowing());

        // a TOUCH event runs once for a tap (down, move, up)
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // All three events share one down time and the point (5, 5), so together they form a
            // single tap.
            view.findViewWithTag("go").dispatchTouchEvent(MotionEvent.obtain(time, time, action, 5, 5, 0));
        }
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // One started activity and then none: the TOUCH event ran once for the whole down, move
        // and up sequence.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a param put into a broadcast message that had none is kept
        BroadCastMessage message = new BroadCastMessage();
        view.putBroadCastParams(message, "who", "me");
        assertEquals("me", message.getParams().getString("who"));
    }

    @Test
    public void listLoadsMoreOntoItsRowsAfterAFailedRefresh() throws Exception {
        // 4 rows at a limit of 2 make two pages.
        SQLiteDatabase db = rows("engine_list_row", 4, "row");
        ListModelActivity activity = Robolectric.buildActivity(ListModelActivity.class,
                intent(ListModelActivity.class, model("list_rows.json"))).setup().get();
        final ListModelBaseView view = find(activity, ListModelBaseView.class);
        PullToRefreshLayout layout = view.getPullToRefLayout();
        waitUntil("first page", () -> view.getDatas().size() == 2);

        // the refresh fails (no table), the rows stay
        db.execSQL("DROP TABLE engine_list_row");
        drag(layout, 300);
        // The reload view's error layout turns visible when the refresh fails.
        final View error = ((CommonReloadView) view.getReloadView()).getRequestErrorLayout();
        waitUntil("refresh failed", () -> error.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // loading more then adds the next page to them
        rows("engine_list_row", 4, "row");
        drag(layout, -300);
        waitUntil("next page", () -> "row4".equals(
                ((JSONObject) view.getDatas().get(view.getDatas().size() - 1)).getString("name")));
        // The 2 kept rows plus 2 loaded ones make 4. A load that started over at page 1 would have
        // ended on row2, not row4.
        assertEquals(4, view.getDatas().size());
    }

    /** The app database with table holding only rows 1..count: name prefix + id, score 60 + id. */
    private static SQLiteDatabase rows(String table, int count, String prefix) {
        SQLiteDatabase db = SqlExecutor.newInstance().getWritableDatabase();
        // IF NOT EXISTS keeps a table left by an earlier test, so its rows are deleted before the
        // new ones go in.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY, name TEXT, score INTEGER)");
        db.delete(table, null, null);
        for (int i = 1; i <= count; i++) {
            // Row i gets name prefix+i and score 60+i; for example, row 3 with prefix s is (3,
            // "s3", 63).
            db.execSQL("INSERT INTO " + table + " VALUES (?, ?, ?)", new Object[]{i, prefix + i, 60 + i});
        }
        return db;
    }

    @Test
    public void tableModelPagesUnderItsOwnPageName() throws Exception {
        TableModelActivity activity = Robolectric.buildActivity(TableModelActivity.class,
                intent(TableModelActivity.class, model("table_pages.json"))).setup().get();
        TableModelView view = find(activity, TableModelView.class);
        CommonTablePagingView paging = find(activity, CommonTablePagingView.class);
        final EditText number = paging.findViewById(R.id.page_number_view);
        // The hint reading 1/2 shows that the first page has loaded.
        waitUntil("first page", () -> "1/2".contentEquals(number.getHint()));

        // every pager button asks for its page under the model's page name
        paging.findViewById(R.id.next_page_view).performClick();
        // The page param is 0-based: next from page 1 sends 1, home sends 0, and final with 2
        // pages sends 1.
        assertEquals(1, (Object) view.getRequestParam("page"));
        paging.findViewById(R.id.home_page_view).performClick();
        assertEquals(0, (Object) view.getRequestParam("page"));
        paging.findViewById(R.id.final_page_view).performClick();
        assertEquals(1, (Object) view.getRequestParam("page"));
        waitUntil("last page", () -> "2/2".contentEquals(number.getHint()));
    }

    /** Gives the width of one tab, the length of the indicator line. */
    public static class TabIndicator extends CommonViewPagerIndicator {
        public TabIndicator(Context context) {
            super(context);
        }

        int tabWidth() {
            // Reads the base class's protected mTabWidth.
            return mTabWidth;
        }
    }

    @Test
    public void screenPartsKeepTheLookTheyWereGiven() {
        // a title bar with its centre hidden keeps it hidden under a title
        CommonTitleBarView bar = new CommonTitleBarView(app).init(CommonTitleBarView.TopBarStyle.displayCenter, "标题");
        assertEquals(View.GONE, bar.findViewById(R.id.center_text).getVisibility());

        // an indicator laid out before its pages came splits its width among them
        TabIndicator indicator = new TabIndicator(app);
        // Lays the indicator out at 400 pixels wide before any pages are given to it.
        indicator.layout(0, 0, 400, 40);
        PageDataMessage one = new PageDataMessage();
        PageDataMessage two = new PageDataMessage();
        indicator.setPageDataMessages(Arrays.asList(one, two));
        // 400 pixels split over two pages is 200 per tab.
        assertEquals(200, indicator.tabWidth());
    }

    @Test
    public void reloadViewLoadingLoopStopsOffTheWindowAndRunsAgainOnIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonReloadView reload = new CommonReloadView(activity);
        // isShowAnimator is private, so it is read by reflection to see whether the loading loop
        // is running.
        Field running = CommonReloadView.class.getDeclaredField("isShowAnimator");
        running.setAccessible(true);
        activity.setContentView(reload);
        // Starts the loading loop with its text.
        reload.requestIn("加载中");

        // the screen closes while loading: the loop ends with its round
        ((ViewGroup) reload.getParent()).removeView(reload);
        // Once the view is off the window, the loop must stop within the 300 tasks that loops
        // allows.
        assertFalse(loops(running, reload));

        // put back on a window while loading, it runs again
        activity.setContentView(reload);
        // Back on a window, the flag is true again at once, before any task has run.
        assertTrue((Boolean) running.get(reload));
        ((ViewGroup) reload.getParent()).removeView(reload);
        assertFalse(loops(running, reload));
    }

    /** Runs the main looper's tasks (animation frames, 15 ms apart) while the loop runs, 300 at most. */
    private static boolean loops(Field running, CommonReloadView reload) throws Exception {
        // Stops as soon as the flag turns false, or after 300 tasks, so a loop that never ends
        // fails the test instead of hanging it.
        for (int i = 0; i < 300 && (Boolean) running.get(reload); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return (Boolean) running.get(reload);
    }

    /** A finger drag over the layout: dy > 0 pulls down, dy < 0 pulls up. */
    private static void drag(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger starts at 20 for a pull down, or at 20 - dy for a pull up. For example, dy
        // -300 moves from 320 up to 20, and dy 300 from 20 down to 320.
        float y = dy > 0 ? 20 : 20 - dy;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart, each a tenth of dy, followed by the up at 120 ms; dy 300 moves in
        // 30-pixel steps.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Depth-first list of the text of every TextView, visible or not. Buttons and EditTexts count
     * as TextViews, so labels and field contents are included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
