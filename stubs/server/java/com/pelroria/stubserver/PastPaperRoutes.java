package com.pelroria.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.stubserver.StubServer.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * The past papers' routes of the stub server (module_tiku books and mock exams), registered
 * by StubServer: a book's detail, creating a mock exam, the questions of a book's chapter, exam
 * answers, the sync of an exam's records and handing in the paper (the score is computed here and
 * shown by the result page wap/exam_result.html).
 * <p>
 * Data lists: "books" (duration in seconds, chapterInfos), "bookQuestions" (each in a chapter of a
 * book), "examRecords" (the exams: ExamRecordInfo), "questionRecords" (answers, recordType exam and
 * relevanceKey = examId, soft-deleted like TikuRoutes' practice records). The exam a user hands in is
 * the one whose questions the user opened last (the app sends no exam id with the paper); an answer
 * brings the time used since that opening, which the exam adds to the time used before it.
 */
final class PastPaperRoutes {
    static final String YES = "100101", NOT = "100102";
    static final String EXAM_RECORD = "104002";
    static final String NOT_FINISHED = "104101", FINISHED = "104102";

    private final StubServer server;

    private PastPaperRoutes(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        new PastPaperRoutes(server).register();
    }

    private void register() {
        // a book with its subjects (chapterInfos) and its number of questions
        server.route("book/detail", r -> {
            JSONObject book = server.find("books", "bookId", r.required("bookId"));
            if (book == null) {
                throw new ApiError(StubServer.ERROR, "图书不存在", null);
            }
            JSONObject detail = (JSONObject) book.clone();
            detail.put("totalNumber", questionsOf(book.getString("bookId"), null).size());
            return detail;
        });
        // 开始模考: a new unfinished exam of the caller on a book's subject; answers its examId
        server.route("book/exam/create", r -> {
            JSONObject user = r.loggedIn();
            JSONObject book = server.find("books", "bookId", r.required("bookId"));
            String chapterId = r.required("chapterId");
            if (book == null || chapterOf(book, chapterId) == null) {
                throw new ApiError(StubServer.ERROR, "请选择考试章节！", null);
            }
            JSONObject exam = new JSONObject(true);
            exam.put("examId", server.nextId("X", "examRecords"));
            exam.put("examName", r.param("examName"));
            exam.put("examStatus", NOT_FINISHED);
            exam.put("examDuration", book.getIntValue("duration"));
            exam.put("userExamDuration", 0);
            exam.put("totalNumber", questionsOf(book.getString("bookId"), chapterId).size());
            exam.put("totalScore", r.param("totalScore") == null ? exam.getIntValue("totalNumber") : Float.parseFloat(r.param("totalScore")));
            exam.put("correctNumber", 0);
            exam.put("mistakeNumber", 0);
            exam.put("startTime", StubServer.now());
            exam.put("examType", r.param("examType"));
            exam.put("relevanceId", book.getString("bookId"));
            exam.put("chapterId", chapterId);
            exam.put("examTypeCode", book.getString("examTypeCode"));
            exam.put("accountId", user.getString("accountId"));
            server.list("examRecords").add(exam);
            server.log(user.getString("accountId") + " started exam " + exam.getString("examId") + " " + exam.getString("examName"));
            return exam.getString("examId");
        });
        // the questions of a book's subject; with relevanceKey it is the exam the caller now sits
        server.route("question/book/list", r -> {
            JSONObject user = r.user();
            String examId = r.param("relevanceKey");
            JSONObject exam = examId == null ? null : server.find("examRecords", "examId", examId);
            if (user != null && exam != null && user.getString("accountId").equals(exam.getString("accountId"))) {
                user.put("openExamId", examId);
                exam.put("sittingStart", exam.getIntValue("userExamDuration"));
            }
            JSONArray questions = new JSONArray();
            for (JSONObject question : questionsOf(r.required("bookId"), r.required("bookChapterId"))) {
                JSONObject view = (JSONObject) question.clone();
                view.put("isCollection", NOT);
                questions.add(view);
            }
            return questions;
        });
        // an exam answer: kept like a practice record (keyed by the exam); the exam keeps its counts,
        // the time used and the question reached
        server.route("question/make/exam", r -> {
            JSONObject user = r.loggedIn();
            JSONObject exam = ownExam(user, r.required("relevanceKey"));
            if (FINISHED.equals(exam.getString("examStatus"))) {
                throw new ApiError(StubServer.ERROR, "考试已交卷", null);
            }
            JSONObject question = server.find("bookQuestions", "questionId", r.required("questionId"));
            if (question == null) {
                throw new ApiError(StubServer.ERROR, "题目不存在", null);
            }
            String answer = r.param("answer");
            if (answer == null || answer.isEmpty()) {
                throw new ApiError(StubServer.ERROR, "请选择答案后提交!", null);
            }
            boolean correct = StubServer.answerCorrect(question, answer, r.param("isCorrect"));
            JSONObject record = server.saveRecord(user, question, EXAM_RECORD, exam.getString("examId"), answer, correct);
            score(exam, examRecords(user, exam.getString("examId")));
            if (r.param("userExamDuration") != null) {
                // the app sends the time used since it opened the exam (its countdown began at duration less the time used then)
                exam.put("userExamDuration", exam.getIntValue("sittingStart") + (int) Double.parseDouble(r.param("userExamDuration")));
            }
            exam.put("makeQuestionId", question.getString("questionId"));
            user.put("totalMakeNumber", user.getIntValue("totalMakeNumber") + 1);
            if (correct) {
                user.put("totalCorrectNumber", user.getIntValue("totalCorrectNumber") + 1);
            }
            server.log(user.getString("accountId") + " exam " + exam.getString("examId") + ": " + question.getString("questionId") + " " + answer
                    + " -> " + (correct ? "right" : "wrong") + ", " + exam.getIntValue("userExamDuration") + "s used");
            return record;
        });
        // an exam's records (deleted ones too) changed at or after syncTime, oldest first
        server.route("question/exam/record/sync", r -> {
            JSONObject user = r.loggedIn();
            String examId = r.required("relevanceKey");
            long since = StubServer.parseTime(r.required("syncTime"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : server.list("questionRecords")) {
                JSONObject row = (JSONObject) item;
                if (user.getString("accountId").equals(row.getString("accountId")) && EXAM_RECORD.equals(row.getString("recordType"))
                        && examId.equals(row.getString("relevanceKey")) && row.getLongValue("updateTime") >= since) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Long.compare(a.getLongValue("updateTime"), b.getLongValue("updateTime")));
            return new JSONArray(new ArrayList<Object>(rows));
        });
        // 交卷: the caller's open exam is finished and scored from its live answers
        server.route("question/exam/submit", r -> {
            JSONObject user = r.loggedIn();
            if (user.getString("openExamId") == null) {
                throw new ApiError(StubServer.ERROR, "没有进行中的考试", null);
            }
            JSONObject exam = ownExam(user, user.getString("openExamId"));
            if (FINISHED.equals(exam.getString("examStatus"))) {
                throw new ApiError(StubServer.ERROR, "考试已交卷", null);
            }
            if (r.param("userExamDuration") != null) {
                // the app hands in the time used until then, this sitting's included
                exam.put("userExamDuration", Math.max(exam.getIntValue("userExamDuration"), (int) Double.parseDouble(r.param("userExamDuration"))));
            }
            score(exam, examRecords(user, exam.getString("examId")));
            exam.put("examStatus", FINISHED);
            exam.put("finishTime", StubServer.now());
            user.remove("openExamId");
            server.log(user.getString("accountId") + " handed in " + exam.getString("examId") + ": " + exam.get("userScore") + " / " + exam.get("totalScore"));
            return exam;
        });
    }

    /**
     * The exam's counts and score: each right answer is worth totalScore / totalNumber; unanswered
     * questions score nothing.
     */
    static void score(JSONObject exam, List<JSONObject> records) {
        int correct = 0, mistake = 0;
        for (JSONObject record : records) {
            if (YES.equals(record.getString("isCorrect"))) {
                correct++;
            } else {
                mistake++;
            }
        }
        int total = exam.getIntValue("totalNumber");
        exam.put("correctNumber", correct);
        exam.put("mistakeNumber", mistake);
        exam.put("userScore", total == 0 ? 0f : Math.round(exam.getFloatValue("totalScore") * correct / total * 10) / 10f);
    }

    /** The live answers of the user in an exam. */
    private List<JSONObject> examRecords(JSONObject user, String examId) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : server.liveRecords(user, EXAM_RECORD)) {
            if (examId.equals(record.getString("relevanceKey"))) {
                records.add(record);
            }
        }
        return records;
    }

    /** A book's questions, of one chapter when chapterId is given, in data order. */
    private List<JSONObject> questionsOf(String bookId, String chapterId) {
        List<JSONObject> questions = new ArrayList<>();
        for (Object item : server.list("bookQuestions")) {
            JSONObject question = (JSONObject) item;
            if (bookId.equals(question.getString("bookId")) && (chapterId == null || chapterId.equals(question.getString("chapterId")))) {
                questions.add(question);
            }
        }
        return questions;
    }

    private static JSONObject chapterOf(JSONObject book, String chapterId) {
        JSONArray chapters = book.getJSONArray("chapterInfos");
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            if (chapterId.equals(chapters.getJSONObject(i).getString("chapterId"))) {
                return chapters.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject ownExam(JSONObject user, String examId) {
        JSONObject exam = server.find("examRecords", "examId", examId);
        if (exam == null || !user.getString("accountId").equals(exam.getString("accountId"))) {
            throw new ApiError(StubServer.ERROR, "考试不存在", null);
        }
        return exam;
    }

}
