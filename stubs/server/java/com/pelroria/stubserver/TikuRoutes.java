package com.pelroria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.stubserver.StubServer.ApiError;
import com.pelroria.stubserver.StubServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The question bank's routes of the stub server (module_tiku), registered by StubServer:
 * the questions of a knowledge point, practice answers kept per user (records, the user's totals),
 * clearing a point's records, collections, mistakes, AI-grouped practice sets, error-correction
 * reports, and the pages of the start-up sync.
 * <p>
 * Data lists: "questions" (each in one knowledge point of "knowledges"), "questionRecords" and
 * "collections" (rows as the app's tables Question_Make_Record / Question_Collection hold them),
 * "errorCorrections". Records are never removed: a newer answer or a clear marks the older row
 * dataState DELETE with a new updateTime, so the sync hands deletions on as the app's tables keep them.
 * The caller's exam-type totals are counted from the caller's live practice records of that type.
 */
final class TikuRoutes {
    static final String YES = "100101", NOT = "100102";
    static final String NORMAL = "103901", DELETE = "103902";
    static final String EXERCISE_RECORD = "104001";
    static final String SINGLE = "300501", MULTIPLE = "300502", DETERMINE = "300503";
    static final String PENDING = "104301", IN_PROCESS = "104302", HANDLED = "104303";
    /** rows per sync page, as the app pages them (SyncFactory) */
    static final int SYNC_PAGE_SIZE = 500;

    private final StubServer server;
    private final Random random = new Random();

    private TikuRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        new TikuRoutes(server).register();
    }

    private void register() {
        // a knowledge point's questions (a chapter's id gives the questions of all its points)
        server.route("question/knowledge/list", r -> {
            String knowledgeId = r.required("knowledgeId");
            JSONObject user = r.user();
            JSONArray questions = new JSONArray();
            for (JSONObject question : questionsOf(examTypeOf(user))) {
                if (inKnowledge(question, knowledgeId)) {
                    questions.add(view(question, user));
                }
            }
            return questions;
        });
        // an answer: the caller's older live record of the question (same type and key) is marked
        // deleted, the new record is kept and returned; choice answers are checked here
        server.route("question/make/practice", r -> {
            JSONObject user = r.loggedIn();
            JSONObject question = questionOf(r);
            String recordType = r.param("recordType") == null ? EXERCISE_RECORD : r.param("recordType");
            String answer = r.param("answer");
            if (answer == null || answer.isEmpty()) {
                throw new ApiError(StubServer.ERROR, "请选择答案后提交!", null);
            }
            boolean correct = StubServer.answerCorrect(question, answer, r.param("isCorrect"));
            JSONObject record = server.saveRecord(user, question, recordType, r.param("relevanceKey"), answer, correct);
            user.put("totalMakeNumber", user.getIntValue("totalMakeNumber") + 1);
            if (correct) {
                user.put("totalCorrectNumber", user.getIntValue("totalCorrectNumber") + 1);
            }
            JSONObject examType = user.getJSONObject("userExamType");
            if (examType != null && EXERCISE_RECORD.equals(recordType)) {
                if (r.param("makeKnowledgeId") != null) {
                    examType.put("makeKnowledgeId", r.param("makeKnowledgeId"));
                    examType.put("makeKnowledgeName", r.param("makeKnowledgeName"));
                }
                examType.put("makeQuestionId", question.getString("questionId"));
                countTotals(user);
            }
            server.log(user.getString("accountId") + " answered " + question.getString("questionId") + " " + answer + " -> " + (correct ? "right" : "wrong"));
            return record;
        });
        // 重新做题: the caller's live practice records of a knowledge point (the one sent, else the
        // one the caller practised last) are marked deleted; answers {count, correctCount}
        server.route("question/record/clear", r -> {
            JSONObject user = r.loggedIn();
            JSONObject examType = user.getJSONObject("userExamType");
            String knowledgeId = r.param("knowledgeId");
            if (knowledgeId == null && examType != null) {
                knowledgeId = examType.getString("makeKnowledgeId");
            }
            int count = 0, correctCount = 0;
            long now = System.currentTimeMillis();
            for (JSONObject record : server.liveRecords(user, EXERCISE_RECORD)) {
                JSONObject question = server.find("questions", "questionId", record.getString("questionId"));
                if (knowledgeId != null && question != null && inKnowledge(question, knowledgeId)) {
                    record.put("dataState", DELETE);
                    record.put("updateTime", now);
                    count++;
                    if (YES.equals(record.getString("isCorrect"))) {
                        correctCount++;
                    }
                }
            }
            if (examType != null) {
                countTotals(user);
            }
            JSONObject cleared = new JSONObject(true);
            cleared.put("count", count);
            cleared.put("correctCount", correctCount);
            server.log(user.getString("accountId") + " cleared " + count + " records of " + knowledgeId);
            return cleared;
        });
        // collect (isCollection true) or uncollect: the caller's one row per question, returned
        server.route("question/collection/save", r -> {
            JSONObject user = r.loggedIn();
            JSONObject question = questionOf(r);
            String flag = r.param("isCollection");
            String isCollection = "true".equals(flag) || YES.equals(flag) ? YES : NOT;
            JSONObject collection = collectionOf(user, question.getString("questionId"));
            long now = System.currentTimeMillis();
            if (collection == null) {
                collection = new JSONObject(true);
                collection.put("id", server.nextId("C", "collections"));
                collection.put("accountId", user.getString("accountId"));
                collection.put("questionId", question.getString("questionId"));
                collection.put("examTypeCode", question.getString("examTypeCode"));
                collection.put("createTime", now);
                server.list("collections").add(collection);
            }
            collection.put("isCollection", isCollection);
            collection.put("dataState", NORMAL);
            collection.put("updateTime", now);
            return collection;
        });
        // collections by knowledge point {knowledgeId, knowledgeNames, count}, and a point's collected questions
        server.route("question/collection/know", r -> byKnowledge(r.user(), collectedQuestions(r.user())));
        server.route("question/get_collection_question", r -> {
            String knowledgeId = r.required("knowledgeId");
            return viewsIn(collectedQuestions(r.user()), knowledgeId, r.user());
        });
        // mistakes (questions whose live practice record is wrong) by knowledge point, and a point's mistakes
        server.route("question/mistake/know", r -> byKnowledge(r.user(), mistakeQuestions(r.user())));
        server.route("question/get_mistake_question", r -> {
            String knowledgeId = r.required("knowledgeId");
            return viewsIn(mistakeQuestions(r.user()), knowledgeId, r.user());
        });
        // AI group: makeNumber questions drawn at random from the chosen sources (all / undone /
        // mistake / collection, joined by ',') of the chosen types ("all" or answer-type codes)
        server.route("question/get_ai_group_question", r -> {
            JSONObject user = r.user();
            int makeNumber = Integer.parseInt(r.required("makeNumber"));
            List<String> sources = Arrays.asList(r.required("questionSource").split(","));
            List<String> types = Arrays.asList(r.required("questionTypes").split(","));
            List<JSONObject> mistakes = mistakeQuestions(user), collected = collectedQuestions(user);
            List<JSONObject> pool = new ArrayList<>();
            for (JSONObject question : questionsOf(examTypeOf(user))) {
                boolean fromSource = sources.contains("all")
                        || (sources.contains("undone") && !answered(user, question.getString("questionId")))
                        || (sources.contains("mistake") && mistakes.contains(question))
                        || (sources.contains("collection") && collected.contains(question));
                if (fromSource && (types.contains("all") || types.contains(question.getString("questionAnswerType")))) {
                    pool.add(question);
                }
            }
            Collections.shuffle(pool, random);
            JSONArray questions = new JSONArray();
            for (JSONObject question : pool.subList(0, Math.min(makeNumber, pool.size()))) {
                questions.add(view(question, user));
            }
            return questions;
        });
        // an error-correction report on a question, kept pending; answers its id
        server.route("question/error_correction/report", r -> {
            JSONObject user = r.loggedIn();
            JSONObject question = questionOf(r);
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new ApiError(StubServer.ERROR, "请填写纠错内容", null);
            }
            JSONObject report = new JSONObject(true);
            report.put("id", server.nextId("E", "errorCorrections"));
            report.put("accountId", user.getString("accountId"));
            report.put("questionId", question.getString("questionId"));
            report.put("content", content.trim());
            report.put("disposeStatus", PENDING);
            report.put("createTime", System.currentTimeMillis());
            server.list("errorCorrections").add(report);
            server.log(user.getString("accountId") + " reported " + question.getString("questionId") + ": " + report.getString("content"));
            return report.getString("id");
        });
        // the caller's reports, newest first, with the status's name and the question's text
        server.route("question/error_correction/list", r -> {
            JSONObject user = r.user();
            JSONArray reports = new JSONArray();
            for (Object item : server.list("errorCorrections")) {
                JSONObject report = (JSONObject) item;
                if (user != null && user.getString("accountId").equals(report.getString("accountId"))) {
                    JSONObject row = (JSONObject) report.clone();
                    String status = report.getString("disposeStatus");
                    row.put("disposeStatusName", PENDING.equals(status) ? "待处理" : IN_PROCESS.equals(status) ? "处理中" : "已处理");
                    JSONObject question = server.find("questions", "questionId", report.getString("questionId"));
                    row.put("questionTitle", question == null ? "" : question.getString("questionTitle").replaceAll("<[^>]*>", ""));
                    reports.add(0, row);
                }
            }
            return reports;
        });
        // start-up sync: the caller's rows changed since syncTime, oldest first, page by page
        server.route("question/collection/sync", r -> syncPage(r, "collections", null));
        server.route("question/record/sync", r -> syncPage(r, "questionRecords", EXERCISE_RECORD));
    }

    // ---------------------------------------------------------------- records

    /** The exam type's totals: the user's live practice records in it, and the right ones among them. */
    private void countTotals(JSONObject user) {
        JSONObject examType = user.getJSONObject("userExamType");
        int make = 0, correct = 0;
        for (JSONObject record : server.liveRecords(user, EXERCISE_RECORD)) {
            if (examType.getString("examTypeCode").equals(record.getString("examTypeCode"))) {
                make++;
                if (YES.equals(record.getString("isCorrect"))) {
                    correct++;
                }
            }
        }
        examType.put("totalMakeNumber", make);
        examType.put("totalCorrectNumber", correct);
    }

    private boolean answered(JSONObject user, String questionId) {
        if (user == null) {
            return false;
        }
        for (Object item : server.list("questionRecords")) {
            JSONObject record = (JSONObject) item;
            if (user.getString("accountId").equals(record.getString("accountId")) && questionId.equals(record.getString("questionId"))
                    && NORMAL.equals(record.getString("dataState"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- questions

    private List<JSONObject> mistakeQuestions(JSONObject user) {
        List<JSONObject> questions = new ArrayList<>();
        for (JSONObject record : server.liveRecords(user, EXERCISE_RECORD)) {
            JSONObject question = server.find("questions", "questionId", record.getString("questionId"));
            if (NOT.equals(record.getString("isCorrect")) && question != null && !questions.contains(question)) {
                questions.add(question);
            }
        }
        return questions;
    }

    private List<JSONObject> collectedQuestions(JSONObject user) {
        List<JSONObject> questions = new ArrayList<>();
        if (user == null) {
            return questions;
        }
        for (Object item : server.list("collections")) {
            JSONObject collection = (JSONObject) item;
            JSONObject question = server.find("questions", "questionId", collection.getString("questionId"));
            if (user.getString("accountId").equals(collection.getString("accountId")) && YES.equals(collection.getString("isCollection"))
                    && NORMAL.equals(collection.getString("dataState")) && question != null) {
                questions.add(question);
            }
        }
        return questions;
    }

    private JSONObject collectionOf(JSONObject user, String questionId) {
        for (Object item : server.list("collections")) {
            JSONObject collection = (JSONObject) item;
            if (user.getString("accountId").equals(collection.getString("accountId")) && questionId.equals(collection.getString("questionId"))) {
                return collection;
            }
        }
        return null;
    }

    /** The questions of an exam type, in data order. */
    private List<JSONObject> questionsOf(String examTypeCode) {
        List<JSONObject> questions = new ArrayList<>();
        for (Object item : server.list("questions")) {
            JSONObject question = (JSONObject) item;
            if (examTypeCode.equals(question.getString("examTypeCode"))) {
                questions.add(question);
            }
        }
        return questions;
    }

    /** Number of questions in a knowledge point or chapter (the home's totalNumber). */
    static int questionCount(StubServer server, String knowledgeId) {
        int count = 0;
        for (Object item : server.list("questions")) {
            if (inKnowledge(server, (JSONObject) item, knowledgeId)) {
                count++;
            }
        }
        return count;
    }

    private boolean inKnowledge(JSONObject question, String knowledgeId) {
        return inKnowledge(server, question, knowledgeId);
    }

    /** The question is in the point, or in a point of the chapter. */
    private static boolean inKnowledge(StubServer server, JSONObject question, String knowledgeId) {
        String own = question.getString("knowledgeId");
        if (knowledgeId.equals(own)) {
            return true;
        }
        JSONObject point = server.find("knowledges", "knowledgeId", own);
        return point != null && knowledgeId.equals(point.getString("knowledgePid"));
    }

    private JSONArray viewsIn(List<JSONObject> questions, String knowledgeId, JSONObject user) {
        JSONArray views = new JSONArray();
        for (JSONObject question : questions) {
            if (inKnowledge(question, knowledgeId)) {
                views.add(view(question, user));
            }
        }
        return views;
    }

    /** Rows {knowledgeId, knowledgeNames, count}, one per knowledge point of the questions, in data order. */
    private JSONArray byKnowledge(JSONObject user, List<JSONObject> questions) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (Object item : server.list("knowledges")) {
            JSONObject point = (JSONObject) item;
            for (JSONObject question : questions) {
                if (point.getString("knowledgeId").equals(question.getString("knowledgeId"))) {
                    JSONObject row = rows.get(point.getString("knowledgeId"));
                    if (row == null) {
                        row = new JSONObject(true);
                        row.put("knowledgeId", point.getString("knowledgeId"));
                        row.put("knowledgeNames", knowledgeNames(question));
                        row.put("count", 0);
                        rows.put(point.getString("knowledgeId"), row);
                    }
                    row.put("count", row.getIntValue("count") + 1);
                }
            }
        }
        JSONArray result = new JSONArray();
        result.addAll(rows.values());
        return result;
    }

    /** A question as the app gets it: its knowledge names and whether the caller collected it. */
    private JSONObject view(JSONObject question, JSONObject user) {
        JSONObject view = (JSONObject) question.clone();
        view.put("knowledgeNames", knowledgeNames(question));
        JSONObject collection = user == null ? null : collectionOf(user, question.getString("questionId"));
        view.put("isCollection", collection != null && YES.equals(collection.getString("isCollection"))
                && NORMAL.equals(collection.getString("dataState")) ? YES : NOT);
        return view;
    }

    /** "chapter point", e.g. "第一章 会计概述 会计基本假设". */
    private String knowledgeNames(JSONObject question) {
        JSONObject point = server.find("knowledges", "knowledgeId", question.getString("knowledgeId"));
        if (point == null) {
            return "";
        }
        JSONObject chapter = server.find("knowledges", "knowledgeId", point.getString("knowledgePid"));
        return chapter == null ? point.getString("knowledgeName") : chapter.getString("knowledgeName") + " " + point.getString("knowledgeName");
    }

    // ---------------------------------------------------------------- sync

    /**
     * One page (param page, from 1) of the caller's rows of the list updated at or after syncTime
     * (yyyy-MM-dd HH:mm:ss), oldest first: {count: all such rows, data: this page's rows}.
     */
    private JSONObject syncPage(Request r, String listName, String recordType) throws Exception {
        JSONObject user = r.loggedIn();
        int page = Integer.parseInt(r.required("page"));
        long since = StubServer.parseTime(r.required("syncTime"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object item : server.list(listName)) {
            JSONObject row = (JSONObject) item;
            if (user.getString("accountId").equals(row.getString("accountId")) && row.getLongValue("updateTime") >= since
                    && (recordType == null || recordType.equals(row.getString("recordType")))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(a.getLongValue("updateTime"), b.getLongValue("updateTime")));
        int from = Math.min((page - 1) * SYNC_PAGE_SIZE, rows.size()), to = Math.min(page * SYNC_PAGE_SIZE, rows.size());
        JSONObject result = new JSONObject(true);
        result.put("count", rows.size());
        result.put("data", new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        server.log("sync " + listName + " page " + page + ": " + (to - from) + " of " + rows.size());
        return result;
    }

    // ---------------------------------------------------------------- request helpers

    private JSONObject questionOf(Request r) {
        JSONObject question = server.find("questions", "questionId", r.required("questionId"));
        if (question == null) {
            throw new ApiError(StubServer.ERROR, "题目不存在", null);
        }
        return question;
    }

    /** The user's exam type, else the data's default one (what a new user browses). */
    private String examTypeOf(JSONObject user) {
        JSONObject examType = user == null ? null : user.getJSONObject("userExamType");
        return examType != null ? examType.getString("examTypeCode") : server.data().getString("defaultExamTypeCode");
    }
}
