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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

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

        /** The caller's user; refused with "请先登录" when no valid login token is sent. */
        public JSONObject loggedIn() {
            JSONObject user = user();
            if (user == null) {
                throw new ApiError(ERROR, "请先登录", null);
            }
            return user;
        }

        /** The parameter's value; refused with "缺少参数 name" when it is missing or empty. */
        public String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(ERROR, "缺少参数 " + name, null);
            }
            return value;
        }
    }

    private final JSONObject data;
    private final File filesDir;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private HttpServer http;

    public StubServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        filesDir = new File(dataFile.getParentFile(), "files");
        registerRoutes();
        registerUserRoutes();
        TikuRoutes.register(this);
        PastPaperRoutes.register(this);
        StudyCardRoutes.register(this);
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

    /** A new id for the named list: prefix and the list's size plus one ("R12"). */
    public String nextId(String prefix, String listName) {
        return prefix + (list(listName).size() + 1);
    }

    /** The pattern of the times the app sends and gets as text (syncTime, startTime ...). */
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Now as text (yyyy-MM-dd HH:mm:ss). */
    static String now() {
        return new SimpleDateFormat(TIME_PATTERN).format(new Date());
    }

    /** A time sent as text (yyyy-MM-dd HH:mm:ss), in ms. */
    static long parseTime(String text) throws ParseException {
        return new SimpleDateFormat(TIME_PATTERN).parse(text).getTime();
    }

    /** A random UUID without its dashes (tokens, nonces). */
    static String uuidWithoutDashes() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Whether an answer is right: choice questions (single, multiple, true/false) are checked against
     * the question's answer here, the others take the client's isCorrect (YES).
     */
    static boolean answerCorrect(JSONObject question, String answer, String isCorrect) {
        String type = question.getString("questionAnswerType");
        return TikuRoutes.SINGLE.equals(type) || TikuRoutes.MULTIPLE.equals(type) || TikuRoutes.DETERMINE.equals(type)
                ? sameChoice(answer, question.getString("questionAnswer")) : TikuRoutes.YES.equals(isCorrect);
    }

    /** Choice answers are option letters joined by ','; the order the letters come in does not matter. */
    static boolean sameChoice(String answer, String correctAnswer) {
        String[] given = answer.replace(" ", "").split(","), right = correctAnswer.replace(" ", "").split(",");
        Arrays.sort(given);
        Arrays.sort(right);
        return Arrays.equals(given, right);
    }

    /** The users the user invited (they name the user as recommendAccountId): {userName, avatarUrl} each. */
    public JSONArray invitees(JSONObject user) {
        JSONArray invitees = new JSONArray();
        for (Object item : list("users")) {
            JSONObject other = (JSONObject) item;
            if (user.getString("accountId").equals(other.getString("recommendAccountId"))) {
                JSONObject invitee = new JSONObject();
                invitee.put("userName", other.getString("userName"));
                invitee.put("avatarUrl", other.getString("avatarUrl"));
                invitees.add(invitee);
            }
        }
        return invitees;
    }

    /**
     * An answer of the user (practice or exam, keyed by relevanceKey): the user's older live record of
     * the question with the same type and key is marked deleted; the new record is kept and returned.
     */
    public JSONObject saveRecord(JSONObject user, JSONObject question, String recordType, String relevanceKey, String answer, boolean correct) {
        long now = System.currentTimeMillis();
        for (JSONObject older : liveRecords(user, recordType)) {
            if (older.getString("questionId").equals(question.getString("questionId"))
                    && String.valueOf(relevanceKey).equals(String.valueOf(older.getString("relevanceKey")))) {
                older.put("dataState", TikuRoutes.DELETE);
                older.put("updateTime", now);
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("id", nextId("R", "questionRecords"));
        record.put("accountId", user.getString("accountId"));
        record.put("questionId", question.getString("questionId"));
        record.put("answer", answer);
        record.put("isCorrect", correct ? TikuRoutes.YES : TikuRoutes.NOT);
        record.put("recordType", recordType);
        record.put("relevanceKey", relevanceKey);
        record.put("examTypeCode", question.getString("examTypeCode"));
        record.put("dataState", TikuRoutes.NORMAL);
        record.put("createTime", now);
        record.put("updateTime", now);
        list("questionRecords").add(record);
        return record;
    }

    /** The user's answer records of a type that are not deleted, in data order (none without a user). */
    public List<JSONObject> liveRecords(JSONObject user, String recordType) {
        List<JSONObject> records = new ArrayList<>();
        if (user == null) {
            return records;
        }
        for (Object item : list("questionRecords")) {
            JSONObject record = (JSONObject) item;
            if (user.getString("accountId").equals(record.getString("accountId")) && recordType.equals(record.getString("recordType"))
                    && TikuRoutes.NORMAL.equals(record.getString("dataState"))) {
                records.add(record);
            }
        }
        return records;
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
        // home data: the caller's user as userInfo gives it (null when no valid token is sent)
        route("home/index", r -> {
            JSONObject home = new JSONObject();
            home.put("userInfo", userInfo(r.user()));
            return home;
        });
        // home tab: the knowledge chapters (with their points in knowledgeInfos) of the caller's exam
        // type (the data's defaultExamTypeCode when none is chosen), each with its number of questions
        route("examination/knowledge/chapters", r -> {
            JSONArray chapters = new JSONArray();
            String examTypeCode = examTypeOf(r.user());
            if (examTypeCode == null) {
                examTypeCode = data.getString("defaultExamTypeCode");
            }
            for (Object item : list("knowledges")) {
                JSONObject know = (JSONObject) item;
                if (know.getString("knowledgePid") == null && examTypeCode != null && examTypeCode.equals(know.getString("examTypeCode"))) {
                    JSONObject chapter = (JSONObject) know.clone();
                    chapter.put("totalNumber", TikuRoutes.questionCount(this, know.getString("knowledgeId")));
                    JSONArray points = new JSONArray();
                    for (Object sub : list("knowledges")) {
                        if (know.getString("knowledgeId").equals(((JSONObject) sub).getString("knowledgePid"))) {
                            JSONObject point = (JSONObject) ((JSONObject) sub).clone();
                            point.put("totalNumber", TikuRoutes.questionCount(this, point.getString("knowledgeId")));
                            points.add(point);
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

    // ---------------------------------------------------------------- account and user routes (module_user)

    private void registerUserRoutes() {
        // SMS code: a fresh 6-digit code for the phone, valid 5 minutes; the "SMS" is this console line
        route("sms/send_verify_code", r -> {
            String phone = phoneOf(r);
            String code = String.format("%06d", random.nextInt(1000000));
            JSONObject sms = find("smsCodes", "accountPhone", phone);
            if (sms == null) {
                sms = new JSONObject();
                sms.put("accountPhone", phone);
                list("smsCodes").add(sms);
            }
            sms.put("verifyCode", code);
            sms.put("sendTime", System.currentTimeMillis());
            log("SMS to " + phone + ": 您的验证码是 " + code + "，5分钟内有效");
            return null;
        });
        // phone + code: logs in the phone's account (made on first login); with userToken (from a
        // QQ / WeChat sign-in without phone) it binds the phone to that account first
        route("user/phone_verify_login", r -> {
            String phone = phoneOf(r);
            JSONObject sms = find("smsCodes", "accountPhone", phone);
            if (sms == null || !sms.getString("verifyCode").equals(r.param("verifyCode"))) {
                throw new ApiError(ERROR, "验证码错误", null);
            }
            if (System.currentTimeMillis() - sms.getLongValue("sendTime") > 5 * 60 * 1000L) {
                throw new ApiError(ERROR, "验证码已过期，请重新获取", null);
            }
            list("smsCodes").remove(sms);
            JSONObject user = find("users", "accountPhone", phone);
            String bindToken = r.param("userToken");
            if (bindToken != null) {
                JSONObject pending = find("users", "bindToken", bindToken);
                if (pending == null) {
                    throw new ApiError(ERROR, "授权已失效，请重新登录", null);
                }
                pending.remove("bindToken");
                if (user == null) {
                    pending.put("accountPhone", phone);
                    user = pending;
                } else {
                    // the phone has an account already: it takes over the QQ / WeChat sign-in
                    for (String key : new String[]{"qqOpenId", "wxOpenId"}) {
                        if (pending.containsKey(key)) {
                            user.put(key, pending.get(key));
                        }
                    }
                    list("users").remove(pending);
                }
            } else if (user == null) {
                user = newUser("用户" + phone.substring(7), null);
                user.put("accountPhone", phone);
            }
            log("login " + user.getString("accountId") + " by phone " + phone);
            return userInfo(user);
        });
        // QQ / WeChat sign-in: the account of that open id (made on first sign-in); one without a
        // phone is refused with 400101 and a bind token for user/phone_verify_login
        route("user/bind_qw_login", r -> {
            boolean qq = "QQ".equals(r.param("LoginType"));
            String key = qq ? "qqOpenId" : "wxOpenId";
            String openId = qq || r.param("unionid") == null ? r.param("openid") : r.param("unionid");
            if (openId == null) {
                throw new ApiError(ERROR, "授权信息不完整", null);
            }
            JSONObject user = find("users", key, openId);
            if (user == null) {
                user = newUser(r.param("name"), r.param("iconurl"));
                user.put(key, openId);
            }
            if (user.getString("accountPhone") == null) {
                String bindToken = uuidWithoutDashes();
                user.put("bindToken", bindToken);
                throw new ApiError("400101", "请先绑定手机号", bindToken);
            }
            JSONObject result = new JSONObject();
            result.put("UserInfo", userInfo(user));
            return result;
        });
        // exam types as a tree (childrens), each with its parent code and all ancestor codes
        route("examination/exam_type/tree", r -> examTypeChildren("0", ""));
        // the caller's choice: the chosen (leaf) type with the caller's progress in it, which was
        // kept when the caller left it; the type left is kept the same way
        route("examination/choose_exam_type", r -> {
            JSONObject user = r.loggedIn();
            JSONObject examType = find("examTypes", "examTypeCode", r.param("examTypeCode"));
            if (examType == null || find("examTypes", "examTypePcode", examType.getString("examTypeCode")) != null) {
                throw new ApiError(ERROR, "请选择具体的考试分类", null);
            }
            JSONObject current = user.getJSONObject("userExamType");
            if (current != null) {
                userExamTypeState(user, current.getString("examTypeCode"), current);
            }
            JSONObject chosen = userExamTypeState(user, examType.getString("examTypeCode"), null);
            chosen.put("examTypeName", examType.getString("examTypeName"));
            chosen.put("examTypePcode", examType.getString("examTypePcode"));
            chosen.put("examTypePcodes", ancestorsOf(examType));
            user.put("userExamType", chosen);
            log(user.getString("accountId") + " chose exam type " + examType.getString("examTypeName"));
            return chosen;
        });
        // feedback: kept with the caller's account (when logged in)
        route("sys/feedback", r -> {
            String content = r.param("feedbackContent");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(ERROR, "反馈内容不能为空", null);
            }
            JSONObject user = r.user();
            JSONObject feedback = new JSONObject(true);
            feedback.put("feedbackId", list("feedbacks").size() + 1);
            feedback.put("accountId", user == null ? null : user.getString("accountId"));
            feedback.put("feedbackContent", content.trim());
            feedback.put("contactWay", r.param("contactWay"));
            feedback.put("createTime", System.currentTimeMillis());
            list("feedbacks").add(feedback);
            log("feedback " + feedback);
            return feedback;
        });
        // about us page
        route("sys/about_us", r -> data.getJSONObject("about"));
        // update notes: every version, newest first
        route("app/version/list", r -> {
            JSONArray versions = new JSONArray();
            versions.addAll(list("versions"));
            versions.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("versionCode"), ((JSONObject) a).getLongValue("versionCode")));
            return versions;
        });
    }

    private static String phoneOf(Request r) {
        String phone = r.param("accountPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new ApiError(ERROR, "请输入正确的手机号", null);
        }
        return phone;
    }

    /** A new account (no phone yet) with its own ids and login token. */
    private JSONObject newUser(String userName, String avatarUrl) {
        int id = list("users").size() + 1;
        while (find("users", "id", id) != null) {
            id++;
        }
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("accountId", String.format("A%04d", id));
        user.put("userId", String.format("U%04d", id));
        user.put("userName", userName == null || userName.isEmpty() ? String.format("用户%04d", id) : userName);
        user.put("avatarUrl", avatarUrl == null || avatarUrl.isEmpty() ? "${root}files/avatar.png" : avatarUrl);
        user.put("loginToken", "token-" + uuidWithoutDashes());
        user.put("createTime", System.currentTimeMillis());
        user.put("totalMakeNumber", 0);
        user.put("totalCorrectNumber", 0);
        list("users").add(user);
        return user;
    }

    /** The user as the app gets it: the invited count and, in the exam type, who was invited. */
    private JSONObject userInfo(JSONObject user) {
        if (user == null) {
            return null;
        }
        JSONObject info = (JSONObject) user.clone();
        info.remove("bindToken");
        JSONArray invitees = invitees(user);
        info.put("recommendAccountNumber", String.valueOf(invitees.size()));
        JSONObject examType = user.getJSONObject("userExamType");
        if (examType != null) {
            examType = (JSONObject) examType.clone();
            examType.put("userInviteInfos", invitees);
            info.put("userExamType", examType);
        }
        return info;
    }

    /** The exam types under pcode, each with its children ("childrens", leaves have none). */
    private JSONArray examTypeChildren(String pcode, String pcodes) {
        JSONArray children = new JSONArray();
        for (Object item : list("examTypes")) {
            JSONObject type = (JSONObject) item;
            if (pcode.equals(type.getString("examTypePcode") == null ? "0" : type.getString("examTypePcode"))) {
                JSONObject node = (JSONObject) type.clone();
                node.put("examTypePcodes", pcodes);
                String code = type.getString("examTypeCode");
                JSONArray sub = examTypeChildren(code, pcodes.isEmpty() ? code : pcodes + "," + code);
                if (!sub.isEmpty()) {
                    node.put("childrens", sub);
                }
                children.add(node);
            }
        }
        return children;
    }

    /** The codes above an exam type, root first, comma separated. */
    private String ancestorsOf(JSONObject examType) {
        String pcodes = "";
        for (JSONObject parent = find("examTypes", "examTypeCode", examType.getString("examTypePcode")); parent != null;
             parent = find("examTypes", "examTypeCode", parent.getString("examTypePcode"))) {
            pcodes = pcodes.isEmpty() ? parent.getString("examTypeCode") : parent.getString("examTypeCode") + "," + pcodes;
        }
        return pcodes;
    }

    /** The user's kept state in one exam type: replaced by state when given, else found or made. */
    private JSONObject userExamTypeState(JSONObject user, String examTypeCode, JSONObject state) {
        JSONArray states = list("userExamTypes");
        for (int i = 0; i < states.size(); i++) {
            JSONObject kept = states.getJSONObject(i);
            if (user.getString("accountId").equals(kept.getString("accountId")) && examTypeCode.equals(kept.getString("examTypeCode"))) {
                if (state == null) {
                    return kept;
                }
                states.set(i, state);
                return state;
            }
        }
        if (state == null) {
            state = new JSONObject(true);
            state.put("id", states.size() + 1);
            state.put("accountId", user.getString("accountId"));
            state.put("examTypeCode", examTypeCode);
            state.put("openState", "8000");
            state.put("totalMakeNumber", 0);
            state.put("totalCorrectNumber", 0);
        }
        states.add(state);
        return state;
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
