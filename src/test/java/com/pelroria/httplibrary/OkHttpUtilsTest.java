/*
 * Runs the library's request builders against a JDK HttpServer on a free loopback port. setUp
 * installs an /echo handler that answers with the method, raw query, X-Token header and body
 * joined by spaces, and with 404 when the path ends in "missing". Each callback appends to the
 * shared results list, and await pumps the Robolectric main looper until that list reaches a given
 * size. Because results keeps growing within a test, await must be called with counts 1, 2, 3 and
 * so on, in the order the requests were issued.
 */
package com.pelroria.httplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.httplibrary.callback.Callback;
import com.pelroria.httplibrary.callback.FileCallBack;
import com.pelroria.httplibrary.callback.StringCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Real HTTP against a server on 127.0.0.1: params, headers and bodies go out, results and errors
 * come back on the main thread with the request url as last argument.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back from getAddress once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // The whole request body is read before answering, so form and JSON bodies are echoed
            // in full.
            for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
            // A missing query or header is concatenated as the text "null", which the expected
            // strings below rely on.
            String text = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
                    + " " + exchange.getRequestHeaders().getFirst("X-Token") + " " + body.toString("UTF-8");
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            // base + "/missing" is still handled by this /echo context, since it is a sub-path,
            // but it gets status 404.
            int code = exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200;
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private StringCallback recorder() {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id, String url) {
                // The boolean records whether the callback ran on the main looper; every expected
                // string ends in true.
                results.add("error " + url + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onResponse(String response, int id, String url) {
                results.add(response + " | " + url + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    /**
     * Polls for up to ten seconds, idling the main looper so that posted callbacks run. It then
     * asserts the exact count, which also catches surplus results, and returns the newest one.
     */
    private Object await(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, results.size());
        return results.get(count - 1);
    }

    @Test
    public void requestsGoOutAndAnswerOnMainThread() throws Exception {
        JSONObject params = new JSONObject();
        params.put("q", "题 1");
        JSONObject headers = new JSONObject();
        headers.put("X-Token", "t0");
        OkHttpUtils.get().url(base).params(params).headers(headers).build()
                .readTimeOut(3000).writeTimeOut(3000).connTimeOut(3000).execute(recorder());
        // "题 1" goes out as UTF-8 percent bytes with the space as %20. The body is empty, so two
        // spaces come before " | ".
        assertEquals("GET q=%E9%A2%98%201 t0  | " + base + " true", await(1));

        OkHttpUtils.post().url(base).params(params).build().execute(recorder());
        // post puts the params in a form body, so the query and X-Token are both null.
        assertEquals("POST null null q=%E9%A2%98%201 | " + base + " true", await(2));

        OkHttpUtils.postString().url(base).params(params).build().execute(recorder());
        // postString sends the params as JSON text in the body.
        assertEquals("POST null null {\"q\":\"题 1\"} | " + base + " true", await(3));

        OkHttpUtils.get().url(base + "/missing").build().execute(recorder());
        // The test expects the 404 to reach onError, still on the main thread.
        assertEquals("error " + base + "/missing true", await(4));
    }

    @Test
    public void fileCallBackSavesBodyWithProgress() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        final List<Float> progress = new ArrayList<>();
        OkHttpUtils.get().url(base).build().execute(new FileCallBack(dir.getAbsolutePath(), "a.txt") {
            @Override
            public void onError(Call call, Exception e, int id, String url) {
                results.add(e);
            }

            @Override
            public void onResponse(File response, int id, String url) {
                results.add(response);
            }

            @Override
            public void inProgress(float p, long total, int id, String url) {
                progress.add(p);
            }
        });
        File file = (File) await(1);
        // A bare GET echoes a null query, no header and an empty body.
        assertEquals("GET null null ", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // The last progress value must be 1.0, meaning the whole body was written.
        assertEquals(1.0f, progress.get(progress.size() - 1), 0f);
    }
}
