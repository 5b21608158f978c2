/*
 * Each test calls one utility from utillibrary, or SerializableUtil from app_library, against the
 * Robolectric application and checks its answers. Most assertions set a normal input beside an
 * edge case: null, an empty value, an unknown resource name, a missing preference key, a message
 * sent from another thread or with a delay. The nested annotations and classes are the inputs for
 * the package scan. The enum Kind is a Serializable value for the Intent extras.
 */
package com.pelroria.utillibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.utils.SerializableUtil;
import com.pelroria.utillibrary.util.ActivityHelper;
import com.pelroria.utillibrary.util.ConstUtils;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.HandlerUtils;
import com.pelroria.utillibrary.util.PinyinUtils;
import com.pelroria.utillibrary.util.date.TimeUtils;
import com.pelroria.utillibrary.util.file.SharedPreferencesUtil;
import com.pelroria.utillibrary.util.java.JAVAUtil;
import com.pelroria.utillibrary.util.res.DrawableHelper;
import com.pelroria.utillibrary.util.res.IdHelper;
import com.pelroria.utillibrary.util.res.LayoutHelper;
import com.pelroria.utillibrary.util.res.RawHelper;
import com.pelroria.utillibrary.util.res.StringHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The rules the app relies on from utillibrary: emptiness, resource lookups by name with their null
 * or fall-back answers, preferences round trip, main-thread message delivery, the annotated class
 * scan, Intent extras by value type, pinyin letters and day spans; and app_library's copy of
 * public fields (SerializableUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class UtilLibraryTest {

    /**
     * Runtime retention is needed for a reflective scan to see the annotation on a class.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Marked {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface Other {
    }

    @Marked
    static class MarkedOne {
    }

    @Other
    static class OtherOne {
    }

    /**
     * Carries neither annotation, so the scan must leave it out.
     */
    static class Plain {
    }

    enum Kind {A}

    /**
     * Robolectric's application supplies the resources, preferences and package name used by the
     * helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void emptyRules() {
        assertTrue(EmptyUtils.isEmpty(null));
        assertTrue(EmptyUtils.isEmpty(""));
        // Empty arrays and collections, and an empty JSONObject (a Map), all count as empty.
        assertTrue(EmptyUtils.isEmpty(new int[0]));
        assertTrue(EmptyUtils.isEmpty(new ArrayList<>()));
        assertTrue(EmptyUtils.isEmpty(new JSONObject()));
        // A blank string is not empty; only a zero-length string is.
        assertTrue(EmptyUtils.isNotEmpty(" "));
        assertTrue(EmptyUtils.isNotEmpty(new String[]{"a"}));
        assertTrue(EmptyUtils.isNotEmpty(Collections.singletonList(1)));
        // Numbers count as non-empty whatever their value, so 0 is not treated as empty.
        assertTrue(EmptyUtils.isNotEmpty(0));
        assertTrue(EmptyUtils.isNotEmpty(new Object()));
    }

    @Test
    public void resourceNamesResolveOrGiveNullOrTheInput() {
        IdHelper idHelper = IdHelper.newInstance(app);
        Integer launcher = idHelper.getIdByName("ic_launcher", IdHelper.ResType.mipmap);
        // getResourceName returns "package:type/name"; splitting on ':' keeps "mipmap/ic_launcher"
        // whatever the package is.
        assertEquals("mipmap/ic_launcher", app.getResources().getResourceName(launcher).split(":")[1]);
        // Unknown names and a null name give null, not 0, so callers must check before using the
        // id.
        assertNull(idHelper.getIdByName("no_such_name", IdHelper.ResType.raw));
        assertNull(idHelper.getIdByName(null, IdHelper.ResType.id));
        assertNull(idHelper.getViewId("no_such_view"));
        assertNull(LayoutHelper.newInstance(app).getLayoutId("no_such_layout"));
        assertNull(DrawableHelper.newInstance(app).getDrawId("no_such_drawable"));

        StringHelper stringHelper = StringHelper.newInstance(app);
        String appName = app.getString(app.getResources().getIdentifier("app_name", "string", app.getPackageName()));
        assertEquals(appName, stringHelper.getString("app_name"));
        assertEquals(appName, stringHelper.getStringText("app_name"));
        // A name with no string resource is returned unchanged, so class names, URLs with colons
        // and slashes, non-ASCII text and digits all pass through as text.
        assertEquals("com.pelroria.Foo", stringHelper.getString("com.pelroria.Foo"));
        assertEquals("http://host:8080/api/login", stringHelper.getStringText("http://host:8080/api/login"));
        assertEquals("正在请求...", stringHelper.getStringText("正在请求..."));
        assertEquals("200", stringHelper.getStringText("200"));
        // Null in gives null out, not the text "null".
        assertNull(stringHelper.getStringText(null));
        assertNull(stringHelper.getStringArray("no_such_array"));

        RawHelper rawHelper = RawHelper.newInstance(app);
        // An invalid raw id or an unknown raw name gives null rather than throwing.
        assertNull(rawHelper.readText(-1));
        assertNull(rawHelper.readText("no_such_raw"));
    }

    @Test
    public void preferencesRoundTrip() {
        SharedPreferencesUtil named = SharedPreferencesUtil.newInstance(app, "USER_INFO_DATA_KEY");
        named.put("text", "{\"a\":1}");
        named.put("code", 7);
        assertEquals("{\"a\":1}", named.get("text", ""));
        // get returns the type of the default, so 7 comes back as an int.
        assertEquals(7, (int) named.get("code", 0));
        // With a null default the stored Integer is still returned.
        assertEquals(7, named.get("code", null));
        assertEquals("none", named.get("missing", "none"));
        named.remove("text");
        // A second instance on the same file name, mode 0, sees the removal, so remove reaches the
        // stored file rather than only this object.
        assertEquals("", SharedPreferencesUtil.newInstance(app, "USER_INFO_DATA_KEY", 0).get("text", ""));

        SharedPreferencesUtil byDefault = SharedPreferencesUtil.newInstance(app);
        // The default file is separate from "USER_INFO_DATA_KEY", so "code" is absent there.
        assertNull(byDefault.get("code", null));
        byDefault.put("flag", true);
        assertEquals(true, SharedPreferencesUtil.newInstance(app, 0).get("flag", null));
    }

    @Test
    public void handlerDeliversOnMainLooperFreshMessages() throws Exception {
        final List<String> got = new ArrayList<>();
        HandlerUtils first = HandlerUtils.getInstance();
        HandlerUtils second = HandlerUtils.getInstance();
        // getInstance builds a new object each call, so each has its own listener; "second" never
        // appears because only first sends.
        assertNotSame(first, second);
        first.setOnHandlerListener(new HandlerUtils.OnHandlerListener() {
            @Override
            public void onHandleMessage(Message msg) throws Exception {
                // The listener always runs on the main looper, even for the message sent from the
                // worker thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                got.add(msg.what + ":" + msg.obj + ":" + msg.getData().getString("k"));
                if (msg.what == 1) {
                    // The thrown exception is caught inside the handler, so message 2 is still
                    // delivered after it.
                    throw new IllegalStateException("listener failure is caught");
                }
            }
        });
        second.setOnHandlerListener(new HandlerUtils.OnHandlerListener() {
            @Override
            public void onHandleMessage(Message msg) {
                got.add("second");
            }
        });

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        first.putWhat(1).put(bundle).send();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each send builds a new message: this one has what 2 and obj but no bundle, and
                // getData() then gives an empty Bundle, hence "2:obj:null".
                first.putWhat(2).put("obj").send();
            }
        });
        worker.start();
        worker.join();
        // With nothing put since the last send, the delayed message has the defaults: what 0, no
        // obj, no data.
        first.send(1000);
        // idle runs only messages already due, so the 1000 ms message is not yet delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:null:v", "2:obj:null"), got);

        // Advancing the main looper clock by 1000 ms makes the delayed message due, and it becomes
        // the third entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("0:null:null", got.get(2));
        assertEquals(3, got.size());
    }

    @Test
    public void findsAnnotatedClassesOfThePackages() {
        List<Class> annotations = new ArrayList<>();
        annotations.add(Marked.class);
        annotations.add(Other.class);
        List<Class> found = JAVAUtil.getInstance(app).getClazzByPackage(annotations, new String[]{"com.pelroria.utillibrary"});
        assertTrue(found.contains(MarkedOne.class));
        assertTrue(found.contains(OtherOne.class));
        assertFalse(found.contains(Plain.class));
        // Exactly the two annotated classes are found; Plain is excluded and the annotation types
        // themselves are not counted.
        assertEquals(2, found.size());
        // The test classes lie in com.pelroria.utillibrary, not in its util subpackage, so
        // scanning util alone returns an empty list.
        assertTrue(JAVAUtil.getInstance(app).getClazzByPackage(annotations, new String[]{"com.pelroria.utillibrary.util"}).isEmpty());
    }

    @Test
    public void intentExtrasFollowTheValueType() {
        Intent intent = new Intent();
        // An Integer value is stored as an int extra, so getIntExtra reads 42; the enum and the
        // JSONObject are stored as Serializable extras.
        ActivityHelper.putExtra(Intent.class, intent, "FILENAMEMODEL", Integer.valueOf(42));
        ActivityHelper.putExtra(Intent.class, intent, "name", "text");
        ActivityHelper.putExtra(Intent.class, intent, "kind", Kind.A);
        JSONObject json = new JSONObject();
        json.put("a", 1);
        ActivityHelper.putExtra(Intent.class, intent, "json", json);
        assertEquals(42, intent.getIntExtra("FILENAMEMODEL", -1));
        assertEquals("text", intent.getStringExtra("name"));
        assertEquals(Kind.A, intent.getSerializableExtra("kind"));
        assertEquals(json, intent.getSerializableExtra("json"));
    }

    /** Public fields are copied past the class's constants (Point's CREATOR). */
    @Test
    public void publicFieldsCopyPastConstants() {
        Point target = new Point();
        // Point has public x and y; the copy returns true and the target then equals (3, 4).
        assertTrue(SerializableUtil.setPublicPropertyValue(new Point(3, 4), target));
        assertEquals(new Point(3, 4), target);
    }

    @Test
    public void pinyinFirstLetterAndDaySpan() {
        // A Chinese character gives the lowercase first letter of its pinyin reading; a leading
        // Latin letter or digit comes back as itself.
        assertEquals("z", PinyinUtils.getPinyinFirstLetter("中国"));
        assertEquals("b", PinyinUtils.getPinyinFirstLetter("北京"));
        assertEquals("a", PinyinUtils.getPinyinFirstLetter("啊"));
        assertEquals("z", PinyinUtils.getPinyinFirstLetter("座"));
        assertEquals("x", PinyinUtils.getPinyinFirstLetter("xyz"));
        assertEquals("1", PinyinUtils.getPinyinFirstLetter("1号"));

        long hour = 60 * 60 * 1000L;
        // The span counts whole days only: one hour back gives 0, and 3 days plus 1 hour (73
        // hours) gives 73 / 24 = 3.
        assertEquals(0, TimeUtils.getTimeSpanByNow(new Date(System.currentTimeMillis() - hour), ConstUtils.TimeUnit.DAY));
        assertEquals(3, TimeUtils.getTimeSpanByNow(new Date(System.currentTimeMillis() - 3 * 24 * hour - hour), ConstUtils.TimeUnit.DAY));
    }
}
