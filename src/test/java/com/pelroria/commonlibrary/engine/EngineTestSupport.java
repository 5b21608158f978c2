package com.pelroria.commonlibrary.engine;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelroria.commonlibrary.ModelDrivenConfigure;
import com.pelroria.commonlibrary.R;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.impl.AbstractOverallConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Joins the engine as the app does (ModelDrivenConfigure.init, overall config named by manifest
 * meta-data) and serves the test's model files (JSON among the test resources) for made-up raw ids
 * through IOverallConfig.onBeforeReadEngineDataText.
 */
public final class EngineTestSupport {

    private static final Map<Object, String> MODELS = new HashMap<>();
    private static int nextId = 0x7f7f0001;

    private EngineTestSupport() {
    }

    /** The app's overall config in these tests: hands out the registered model texts. */
    public static class ModelFileConfig extends AbstractOverallConfig {
        @Override
        public String onBeforeReadEngineDataText(Object data, String message) {
            return MODELS.get(data);
        }
    }

    public static void joinEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString(app.getString(R.string.overall_extend), ModelFileConfig.class.getName());
        // CommonConfig reads the meta-data once; start it afresh for this test's application
        Field instance = CommonConfig.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ModelDrivenConfigure.getInstance().init(app);
    }

    /**
     * Registers a model file of the test resources and returns the raw id that names it. Pairs of
     * (placeholder, value) are replaced in the text, e.g. the ids of page models.
     */
    public static int model(String fileName, Object... replacements) throws Exception {
        String text = read(fileName);
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            text = text.replace(String.valueOf(replacements[i]), String.valueOf(replacements[i + 1]));
        }
        int id = nextId++;
        MODELS.put(id, text);
        return id;
    }

    private static String read(String fileName) throws Exception {
        try (InputStream in = EngineTestSupport.class.getResourceAsStream(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (request threads post their results there). */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for: " + what);
    }

    public static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
