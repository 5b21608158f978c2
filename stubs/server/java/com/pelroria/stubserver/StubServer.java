package com.pelroria.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the examination app's server, which cannot be had here. It answers the URLs of the
 * app's request models (rootUrl = string resource server_root_url, http://127.0.0.1:8089/) from the
 * data file stubs/server/data.json, keeps what users send in memory (never written back), serves the
 * files under stubs/server/files and the web pages under wap/, and prints on its console what a user
 * would see elsewhere (an SMS code, say).
 * <p>
 * Every JSON route answers in one envelope: {"code":"200","msg":"...","data":...}; the models read it
 * through respConfigMsg {codeName:"code", dataName:"data", msgName:"msg", succeedCode:"200",
 * errorCode:"500"}. A route signals a refusal by throwing {@link ApiError} with its own code.
 * "${root}" in the data (image and download URLs) becomes this server's address as the client
 * reached it. The caller's user is the data's user whose loginToken the request sends, as the
 * header or parameter "loginToken".
 * <p>
 * Start: {@code StubServer.start(8089)} in-process (tests, the launcher), or its main(): [port] [data file].
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String SUCCEED = "200";
    public static final String ERROR = "500";

    /** A JSON route: returns the envelope's data. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A refusal the client sees as {code, msg, data}. */
    public static class ApiError extends RuntimeException {
        final String code;
        final Object data;

        public ApiError(String code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: its path (without the leading /), parameters (query, form or JSON body) and caller. */
    public class Request {
        public final String method;
        public final String path;
        public final JSONObject params;
        final HttpExchange exchange;

        Request(HttpExchange exchange, String path, JSONObject params) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            return params.getString(name);
        }

        /** The user of the login token sent, or null. */
        public JSONObject user() {
            String token = exchange.getRequestHeaders().getFirst("loginToken");
            if (token == null) {
                token = param("loginToken");
            }
            return token == null ? null : find("users", "loginToken", token);
        }
    }

    private final JSONObject data;
    private final File filesDir;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;

    public StubServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        filesDir = new File(dataFile.getParentFile(), "files");
        registerRoutes();
    }

    /** Starts a server on 127.0.0.1:port with the data file named by -Dstub.server.data (default stubs/server/data.json). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(new File(System.getProperty("stub.server.data", "stubs/server/data.json")));
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        if (args.length > 1) {
            System.setProperty("stub.server.data", args[1]);
        }
        start(port);
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        log("listening on http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The live data: what the routes read and change. */
    public JSONObject data() {
        return data;
    }

    public void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The named list of the data, made on first use. */
    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The first object of the named list whose key equals value (compared as text), or null. */
    public JSONObject find(String listName, String key, Object value) {
        for (Object item : list(listName)) {
            JSONObject object = (JSONObject) item;
            if (value != null && String.valueOf(value).equals(object.getString(key))) {
                return object;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        // update check: the newest version above the client's versionCode, or null when it is current
        route("app/version/check", r -> {
            long clientCode = Long.parseLong(r.param("versionCode"));
            JSONObject newest = null;
            for (Object item : list("versions")) {
                JSONObject version = (JSONObject) item;
                long code = version.getLongValue("versionCode");
                if (code > clientCode && (newest == null || code > newest.getLongValue("versionCode"))) {
                    newest = version;
                }
            }
            return newest;
        });
        // splash ad: the first ad whose time window (beginTime / endTime, ms, both optional) holds now
        route("activity/splash", r -> {
            long now = System.currentTimeMillis();
            for (Object item : list("splashAds")) {
                JSONObject ad = (JSONObject) item;
                if ((!ad.containsKey("beginTime") || ad.getLongValue("beginTime") <= now)
                        && (!ad.containsKey("endTime") || now < ad.getLongValue("endTime"))) {
                    return ad;
                }
            }
            return null;
        });
        // home data: the caller's stored user (null when no valid token is sent)
        route("home/index", r -> {
            JSONObject home = new JSONObject();
            home.put("userInfo", r.user());
            return home;
        });
        // home tab: the knowledge chapters (with their points in knowledgeInfos) of the caller's exam type
        route("examination/knowledge/chapters", r -> {
            JSONArray chapters = new JSONArray();
            String examTypeCode = examTypeOf(r.user());
            for (Object item : list("knowledges")) {
                JSONObject know = (JSONObject) item;
                if (know.getString("knowledgePid") == null && examTypeCode != null && examTypeCode.equals(know.getString("examTypeCode"))) {
                    JSONObject chapter = (JSONObject) know.clone();
                    JSONArray points = new JSONArray();
                    for (Object sub : list("knowledges")) {
                        if (know.getString("knowledgeId").equals(((JSONObject) sub).getString("knowledgePid"))) {
                            points.add(sub);
                        }
                    }
                    chapter.put("knowledgeInfos", points);
                    chapters.add(chapter);
                }
            }
            return chapters;
        });
        // past-question tab: the books of the caller's exam type (all books when none is chosen)
        route("book/list", r -> {
            String examTypeCode = examTypeOf(r.user());
            JSONArray books = new JSONArray();
            for (Object item : list("books")) {
                if (examTypeCode == null || examTypeCode.equals(((JSONObject) item).getString("examTypeCode"))) {
                    books.add(item);
                }
            }
            return books;
        });
        // past-question tab: the caller's exam records, newest first
        route("exam/record/list", r -> {
            JSONObject user = r.user();
            JSONArray records = new JSONArray();
            for (Object item : list("examRecords")) {
                if (user != null && user.getString("accountId").equals(((JSONObject) item).getString("accountId"))) {
                    records.add(0, item);
                }
            }
            return records;
        });
    }

    private static String examTypeOf(JSONObject user) {
        JSONObject examType = user == null ? null : user.getJSONObject("userExamType");
        return examType == null ? null : examType.getString("examTypeCode");
    }

    /** Web pages under wap/: the data's pages by name; the FAQ greets a posted nickname; exam results by examId. */
    private String page(Request r, String name) {
        if ("exam_result.html".equals(name)) {
            JSONObject exam = find("examRecords", "examId", r.param("examId"));
            if (exam == null) {
                return null;
            }
            return html(exam.getString("examName"), "<p>得分：" + exam.get("userScore") + " / " + exam.get("totalScore")
                    + "</p><p>答对 " + exam.getIntValue("correctNumber") + " 题，答错 " + exam.getIntValue("mistakeNumber")
                    + " 题，共 " + exam.getIntValue("totalNumber") + " 题</p>");
        }
        JSONObject page = data.getJSONObject("pages").getJSONObject(name);
        if (page == null) {
            return null;
        }
        String body = page.getString("body");
        if ("faq.html".equals(name) && r.param("nickname") != null) {
            body = "<p>" + escape(r.param("nickname")) + "，您好！</p>" + body;
        }
        return html(page.getString("title"), body);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            JSONObject params = new JSONObject();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                params.putAll(JSON.parseObject(body));
            } else {
                parseForm(body, params);
            }
            Request request = new Request(exchange, path, params);
            String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("files/")) {
                File file = new File(filesDir, path.substring("files/".length()));
                boolean found = file.isFile() && file.getParentFile().equals(filesDir);
                log(exchange.getRequestMethod() + " /" + path + " -> " + (found ? file.length() + " bytes" : "404"));
                send(exchange, found ? 200 : 404, contentType(file.getName()), found ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (path.startsWith("wap/")) {
                String html = page(request, path.substring("wap/".length()));
                log(exchange.getRequestMethod() + " /" + path + " " + params + " -> " + (html == null ? "404" : "page"));
                send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? html("页面不存在", "") : html.replace("${root}", root)).getBytes(StandardCharsets.UTF_8));
            } else {
                JSONObject envelope = new JSONObject(true);
                Route route = routes.get(path);
                try {
                    if (route == null) {
                        throw new ApiError("404", "no route " + path, null);
                    }
                    Object result = route.handle(request);
                    envelope.put("code", SUCCEED);
                    envelope.put("msg", "成功");
                    envelope.put("data", result);
                } catch (ApiError e) {
                    envelope.put("code", e.code);
                    envelope.put("msg", e.getMessage());
                    envelope.put("data", e.data);
                } catch (Exception e) {
                    envelope.put("code", ERROR);
                    envelope.put("msg", String.valueOf(e));
                    envelope.put("data", null);
                }
                String json = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).replace("${root}", root);
                log(exchange.getRequestMethod() + " /" + path + " " + params + " -> " + envelope.getString("code"));
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            log("failed: " + e);
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String text, JSONObject into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
