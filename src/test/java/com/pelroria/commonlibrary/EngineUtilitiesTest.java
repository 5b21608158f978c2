/*
 * Robolectric tests, each driving one helper the way application code calls it and then asserting
 * on the Android state left behind: delivered events, injected fields, received broadcasts, posted
 * notifications, cached entries and log lines. The bus, the broadcaster, the notifier and the
 * cache manager are reached through getInstance() or create(). For that reason some tests clear or
 * unregister what they touch, at the start or at the end, and count from a known start. The nested
 * classes are the objects under test: subscribers, an annotated view and a plain holder for
 * Inject, a sized fragment, a model extend that records broadcasts, two cache types, a navigation
 * entry and an adapter.
 */
package com.pelroria.commonlibrary;

import static com.pelroria.commonlibrary.engine.EngineTestSupport.find;
import static com.pelroria.commonlibrary.engine.EngineTestSupport.model;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.commonlibrary.adapter.base.CommonAdapter;
import com.pelroria.commonlibrary.cache.CacheManager;
import com.pelroria.commonlibrary.cache.impl.AbstractCacheManager;
import com.pelroria.commonlibrary.engine.EngineTestSupport;
import com.pelroria.commonlibrary.entity.engine.model.listmodel.ListModelMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.entity.engine.verify.VerifyMsg;
import com.pelroria.commonlibrary.eventbus.EventBus;
import com.pelroria.commonlibrary.impl.PinyinNavigationComparator;
import com.pelroria.commonlibrary.inject.Inject;
import com.pelroria.commonlibrary.inject.annotation.GetString;
import com.pelroria.commonlibrary.inject.annotation.GetTag;
import com.pelroria.commonlibrary.inject.annotation.GetView;
import com.pelroria.commonlibrary.inject.annotation.InjectIntent;
import com.pelroria.commonlibrary.inject.annotation.InvokeMethod;
import com.pelroria.commonlibrary.inject.annotation.OnClick;
import com.pelroria.commonlibrary.inject.annotation.OnTagClick;
import com.pelroria.commonlibrary.inter.navigation.INavigationMsg;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.fragment.base.CommonFragment;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.ui.view.impl.AbstractModelExtend;
import com.pelroria.commonlibrary.ui.view.tableview.entity.TableDataMessage;
import com.pelroria.commonlibrary.util.BroadCastUtils;
import com.pelroria.commonlibrary.util.FragmentUtils;
import com.pelroria.commonlibrary.util.ValueUtils;
import com.pelroria.commonlibrary.util.engine.VerifyFactory;
import com.pelroria.commonlibrary.util.file.AssetsUtils;
import com.pelroria.commonlibrary.util.notify.NotifyUtil;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The engine's utilities as the app uses them: EventBus, Inject, BroadCastUtils (into a model's
 * extend), NotifyUtil, AssetsUtils, CacheManager, and the list, form and request-message helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineUtilitiesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EngineTestSupport.joinEngine();
    }

    /**
     * The tests post Strings and expect them to arrive here, so onEvent(String) is the handler the
     * bus has to reach.
     */
    public static class Subscriber {
        final List<Object> events = new ArrayList<>();

        public void onEvent(String text) {
            events.add(text);
        }
    }

    @Test
    public void eventBusDeliversAPostedObjectToRegisteredOnEvent() {
        Subscriber subscriber = new Subscriber();
        // register and unregister both return the bus, which lets a post be chained straight after
        // them.
        EventBus.getInstance().register(subscriber).post("paid");
        assertEquals(1, subscriber.events.size());
        assertEquals("paid", subscriber.events.get(0));

        // After unregister, the post of "again" must not reach the subscriber, so the count stays
        // at one.
        EventBus.getInstance().unregister(subscriber).post("again");
        assertEquals(1, subscriber.events.size());
    }

    /** Its handler unregisters it and registers another subscriber, during the post. */
    public static class OnceSubscriber {
        int calls;

        public void onEvent(String text) {
            calls++;
            // Registrations change inside a handler while a post is still running. The post under
            // way must not fail, and the next post must skip this subscriber.
            EventBus.getInstance().unregister(this).register(new Subscriber());
        }
    }

    @Test
    public void eventBusHandlersRegisterAndUnregisterDuringAPost() {
        OnceSubscriber subscriber = new OnceSubscriber();
        EventBus.getInstance().register(subscriber).post("first").post("second");
        // A single call shows that the unregister made during "first" had taken effect before
        // "second" was delivered.
        assertEquals(1, subscriber.calls);
        // unregisterAll is given a new instance of the Subscriber class, the same class the
        // handler registered during the posts.
        EventBus.getInstance().unregisterAll(new Subscriber());
    }

    /** A view holding annotated members, as Inject finds views in it. */
    public static class Holder extends LinearLayout {
        @GetView(android.R.id.text1)
        TextView text;
        @GetString(android.R.string.ok)
        String ok;
        @GetTag("tagged")
        Button tagged;
        @InjectIntent("user")
        String user;
        /**
         * Calls setText on the view with id text1, passing the elements of textArgs as the single
         * CharSequence argument. The test then reads "invoked" back from that view.
         */
        @InvokeMethod(value = android.R.id.text1, method = "setText", parameters = CharSequence.class)
        Object[] textArgs = {"invoked"};
        int clicks;
        int tagClicks;

        public Holder(Context context) {
            super(context);
        }

        @OnClick(android.R.id.text1)
        private void clickText() {
            clicks++;
        }

        @OnTagClick("tagged")
        public void clickTagged() {
            tagClicks++;
        }
    }

    @Test
    public void injectBindsItsAnnotations() {
        Holder holder = new Holder(app);
        TextView text = new TextView(app);
        text.setId(android.R.id.text1);
        Button tagged = new Button(app);
        tagged.setTag("tagged");
        holder.addView(text);
        holder.addView(tagged);

        // Each init step handles one kind of annotation. The tag steps and invokeMethod take the
        // view to search in, here the holder itself.
        Inject inject = Inject.init(holder).initView().initString().initTagView(holder).initClick().initTagClick(holder)
                .invokeMethod(holder);
        // Extras are read by the @InjectIntent key, so the "user" extra fills holder.user with
        // "tom".
        inject.initIntentValue(new Intent().putExtra("user", "tom"));

        assertSame(text, holder.text);
        assertEquals(app.getString(android.R.string.ok), holder.ok);
        assertSame(tagged, holder.tagged);
        assertEquals("tom", holder.user);
        assertEquals("invoked", text.getText().toString());
        text.performClick();
        tagged.performClick();
        // Counts of exactly one show that each click reached its annotated method once.
        assertEquals(1, holder.clicks);
        assertEquals(1, holder.tagClicks);
    }

    /** A plain object whose views are found in a root view given to Inject, as a list holder's. */
    public static class RowHolder {
        @GetView(android.R.id.text1)
        TextView text;
        int tagClicks;

        @OnTagClick("tagged")
        private void clickTagged() {
            tagClicks++;
        }
    }

    @Test
    public void injectFillsAnObjectFromARootView() {
        LinearLayout root = new LinearLayout(app);
        TextView text = new TextView(app);
        text.setId(android.R.id.text1);
        text.setTag("tagged");
        root.addView(text);

        RowHolder holder = new RowHolder();
        // RowHolder is not a View, so the root to search is passed in explicitly for both the view
        // lookup and the tag clicks.
        Inject.init(holder).initView(root).initTagClick(root);
        assertSame(text, holder.text);
        // The same TextView carries both the id and the tag, so it is bound to holder.text and
        // also wired for the tag click.
        text.performClick();
        assertEquals(1, holder.tagClicks);
    }

    /** Its layout's root asks 80dp of the parent it is inflated for. */
    public static class SizedFragment extends CommonFragment {
        @Override
        protected View setView(ViewGroup container) {
            // The container is passed to initLayout. The assertion on the 80dp height fails if the
            // root loses its own layout size when it is inflated.
            return initLayout(R.layout.view_navigationview_dialog, container);
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }

        @Override
        protected void initDatas() {
        }

        @Override
        protected void setListener() {
        }
    }

    @Test
    public void fragmentsKeepTheirArgumentsAndLayoutSize() {
        // two builders at once: each chain fills its own fragment
        FragmentUtils first = FragmentUtils.init(SizedFragment.class);
        FragmentUtils.init(Fragment.class);
        // start() returns the fragment of its own chain, so the cast to SizedFragment and the
        // arguments hold even though another init ran in between.
        SizedFragment fragment = first.putBundle("id", 7).putBundle("name", "tom").start();
        assertEquals("tom", fragment.getArguments().getString("name"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Converts 80dp to pixels; for example, density 2.0 gives 160.
        int size = Math.round(80 * app.getResources().getDisplayMetrics().density);
        // These are the layout params the root received as a child of android.R.id.content, so the
        // height comes from the layout file.
        assertEquals(size, fragment.getView().getLayoutParams().height);
    }

    @Test
    public void tableDataMessageSerializesWithScrollViewsAdded() throws Exception {
        TableDataMessage message = new TableDataMessage();
        message.addTableColumnData("name");
        // A HorizontalScrollView is not Serializable, yet the message must still be written with
        // one added. Only the column data is read back.
        message.addScrollView(new HorizontalScrollView(app));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(message);
        TableDataMessage copy = (TableDataMessage) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("name", copy.getTableColumnDatas().get(0));
    }

    /** The extend of utils_broadcast.json: keeps what it receives. */
    public static class ReceiverExtend extends AbstractModelExtend<Object> {
        /**
         * The list is static so the test can read it even though the extend instance is made for
         * the screen. The test that uses it clears it first.
         */
        static final List<String> RECEIVED = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent, String action) {
            // Each entry is action:who; for example, the broadcast sent with who=app records
            // "com.pelroria.test.REFRESH:app".
            RECEIVED.add(action + ":" + intent.getStringExtra("who"));
        }
    }

    @Test
    public void broadCastsReachTheExtendOfAModelThatListensForTheAction() throws Exception {
        ReceiverExtend.RECEIVED.clear();
        ActivityController<ModelActivity> controller = Robolectric.buildActivity(ModelActivity.class,
                new Intent(app, ModelActivity.class).putExtra("FILENAMEMODEL", model("utils_broadcast.json")))
                .setup();
        ModelBaseView view = find(controller.get(), ModelBaseView.class);

        // sent by the app
        BroadCastUtils.getInstance(app).putIntent("who", "app").sendBroadCast("com.pelroria.test.REFRESH");
        // Local broadcasts are delivered through the main looper, and idle() runs that delivery
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.pelroria.test.REFRESH:app", ReceiverExtend.RECEIVED.get(0));

        // sent by a click event of a model, its params filled from the form
        ((EditText) view.findViewWithTag("who")).setText("form");
        view.findViewWithTag("send").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.pelroria.test.REFRESH:form", ReceiverExtend.RECEIVED.get(1));

        // other actions are not received, nor anything after the screen is destroyed
        BroadCastUtils.getInstance(app).sendBroadCast("com.pelroria.test.OTHER");
        // Destroying the screen must unregister the model's receivers, so the REFRESH sent after
        // it goes unheard.
        controller.destroy();
        BroadCastUtils.getInstance(app).sendBroadCast("com.pelroria.test.REFRESH");
        shadowOf(Looper.getMainLooper()).idle();
        // The OTHER action has no listener and the last REFRESH comes after destroy, so the count
        // stays at the two entries already recorded.
        assertEquals(2, ReceiverExtend.RECEIVED.size());

        // a model with no extend lets its receivers go with the screen too
        Robolectric.buildActivity(ModelActivity.class, new Intent(app, ModelActivity.class).putExtra("FILENAMEMODEL",
                model("utils_broadcast.json", ReceiverExtend.class.getName(), "", "REFRESH", "PLAIN"))).setup().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matches.
        // False here shows that the PLAIN receiver went away with the screen.
        assertFalse(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.pelroria.test.PLAIN")));
    }

    @Test
    public void notifyUtilPostsANotification() {
        // Of the builder's strings, the test reads back "engine" as the channel id, "新消息" as the
        // title and "内容" as the text.
        NotifyUtil.getInstance()
                .setCompatBuilder("engine", "引擎", "ticker", "新消息", "内容", false, false, false)
                .initIntent(ModelActivity.class)
                .putIntent("FILENAMEMODEL", 5)
                .setPendingIntent()
                .send(7);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("新消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("内容", shadowOf(notification).getContentText().toString());
        assertEquals("engine", notification.getChannelId());
        // getSavedIntent returns the Intent inside contentIntent, so the click target and its
        // extra can be checked.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ModelActivity.class.getName(), click.getComponent().getClassName());
        assertEquals(5, click.getIntExtra("FILENAMEMODEL", -1));

        NotifyUtil.getInstance().setCompatBuilder("engine", "引擎", "t", "t", "t", false, false, false).clear(7);
        // After clear(7) the shadow manager no longer holds a notification under id 7.
        assertNull(shadowOf(manager).getNotification(7));
    }

    @Test
    public void assetsUtilsReadsAnAsset() throws Exception {
        // a text asset every application has (the framework's), read line by line without breaks
        String name = "geoid_map/README.md";
        StringBuilder expected = new StringBuilder();
        // readLine strips line breaks, so expected is the file's lines joined with nothing between
        // them. That is the form getFromAssets is compared against.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(name)))) {
            for (String line; (line = reader.readLine()) != null; ) {
                expected.append(line);
            }
        }
        assertTrue(expected.length() > 0);
        assertEquals(expected.toString(), AssetsUtils.getFromAssets(name));
        // A missing asset comes back as null rather than as an exception.
        assertNull(AssetsUtils.getFromAssets("no_such_asset.txt"));
    }

    /**
     * An empty subclass is enough: each class keeps its own entries, and CacheManager looks the
     * cache up by the class name.
     */
    public static class UserCache extends AbstractCacheManager {
    }

    public static class PaperCache extends AbstractCacheManager {
    }

    @Test
    public void cacheManagerKeepsAndDropsEntries() {
        UserCache cache = new UserCache();
        // The cache is cleared first so that its size counts only the entries put here.
        cache.clear();
        // put returns the cache, so puts can be chained. The values keep their types, here a
        // String and an Integer.
        cache.put("token", "abc").put("id", 7);
        assertEquals("abc", cache.get("token"));
        assertTrue(cache.contain("id"));
        // size() returns a Long, so the expected value is boxed as a Long; two entries give 2.
        assertEquals(Long.valueOf(2), cache.size());
        // the manager hands out the cache that holds them
        assertEquals(Integer.valueOf(7), CacheManager.create().getCache(UserCache.class.getName()).get("id"));

        cache.remove("token");
        assertNull(cache.get("token"));
        assertFalse(cache.contain("token"));
        cache.clear();
        assertEquals(Long.valueOf(0), cache.size());

        // another cache keeps its own entries under the same key
        PaperCache paper = new PaperCache();
        paper.put("id", 9);
        // Putting id=7 into UserCache and then clearing it must leave PaperCache's own id=9
        // untouched.
        cache.put("id", 7).clear();
        assertEquals(Integer.valueOf(9), paper.get("id"));
        paper.clear();
    }

    /** A row of the navigation list: its navigation letter comes from name. */
    public static class Entry implements INavigationMsg {
        final String name;
        /**
         * Written by the comparator, which reads the field named in the switchNavigationMsg call,
         * here name.
         */
        String navigationValue;

        Entry(String name) {
            this.name = name;
        }

        @Override
        public String getNavigationValue() {
            return navigationValue;
        }

        @Override
        public void setNavigationValue(String navigationValue) {
            this.navigationValue = navigationValue;
        }
    }

    /**
     * Its beforeGetView returns false for every row. getView must still inflate simple_list_item_1
     * and return the row.
     */
    public static class DecliningAdapter extends CommonAdapter<String> {
        DecliningAdapter(Context context) {
            super(context, Arrays.asList("a"), android.R.layout.simple_list_item_1);
        }

        @Override
        protected boolean beforeGetView(int position, View convertView, ViewGroup parent, BaseViewHolder viewHolder) {
            return false;
        }

        @Override
        public void convert(BaseViewHolder holder, int positon, int itemViewType, String data) {
            ((TextView) holder.getConvertView()).setText(data);
        }
    }

    @Test
    public void listHelpersKeepOrderAndRows() {
        // entries of one letter ("#": not a letter) keep their order after the letter rows
        List<Entry> sorted = PinyinNavigationComparator.newInstance()
                .switchNavigationMsg(Arrays.asList(new Entry("1"), new Entry("apple"), new Entry("2")), "name");
        // "apple" sorts first; "1" and "2" follow in the order they had in the input list.
        assertEquals("apple", sorted.get(0).name);
        assertEquals("1", sorted.get(1).name);
        assertEquals("2", sorted.get(2).name);

        // a row whose hook declines it is still a row of the layout
        assertNotNull(new DecliningAdapter(app).getView(0, null, new ListView(app)));
    }

    @Test
    public void formHelpersWriteIntentsAndLetABlankOptionalFieldPass() {
        Intent intent = new Intent();
        // The value reads back through getStringExtra, so a String value is stored as a String
        // extra.
        ValueUtils.putObjValue(intent, "who", "tom");
        assertEquals("tom", intent.getStringExtra("who"));

        VerifyMsg phone = new VerifyMsg();
        phone.setVerifyCode("phone");
        // With this set to false the phone field may be left blank. An empty JSONObject therefore
        // passes, while "123" fails the rule.
        phone.setIsVerifyEmpty(false);
        phone.setRegularExp("^\\d{11}$");
        VerifyFactory verify = VerifyFactory.newInstance(app);
        assertTrue(verify.verify(Arrays.asList(phone), new JSONObject()));
        JSONObject wrong = new JSONObject();
        wrong.put("phone", "123");
        // "123" has 3 digits, and the pattern ^\d{11}$ accepts exactly 11.
        assertFalse(verify.verify(Arrays.asList(phone), wrong));
    }

    @Test
    public void requestAndListMessagesGoOnPastAClassTheyCannotLoad() {
        NetWorkRequestMsg request = new NetWorkRequestMsg();
        request.setServeUrl("user/info");
        // The response class cannot be loaded, yet initData must go on so that the headers are
        // still filled afterwards.
        request.setResponseClassName("com.pelroria.test.NoSuchResponse");
        JSONObject headers = new JSONObject();
        // "${token}" is replaced by initRequestHeaders with the value under key "token" in data,
        // giving "abc".
        headers.put("token", "${token}");
        request.setHeaders(headers);
        request.initData(StringHelper.newInstance(app), IdHelper.newInstance(app));
        JSONObject data = new JSONObject();
        data.put("token", "abc");
        request.initRequestHeaders(data);
        assertEquals("abc", request.getHeaders().getString("token"));

        ListModelMsg list = new ListModelMsg();
        list.setAdapterName("com.pelroria.test.NoSuchAdapter");
        // The adapter class cannot be loaded either. The loop below looks for the
        // ClassNotFoundException among ShadowLog's entries.
        list.initData(StringHelper.newInstance(app), LayoutHelper.newInstance(app), IdHelper.newInstance(app));
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The |= keeps reported true once any log item has carried a ClassNotFoundException.
            reported |= item.throwable instanceof ClassNotFoundException;
        }
        assertTrue(reported);
    }
}
