/*
 * Drives the question-bank screens (home chapters, practice, answer sheet, catalog, collections,
 * mistakes, error reports, AI sets) and the record DAOs under Robolectric, checking the screens,
 * the local tables and the StubServer's lists. setUp resets the singletons and starts a server but
 * does not log in, so each test logs in itself, or runs first without a user. Practice screens are
 * opened through practice or the list screens, and pages are reached with page. Answers are made
 * with tapOption, choose, fill and commit; tapOption and commit wait until the user's
 * totalMakeNumber rises as the sign that an answer was kept. serverRecord and sentByQuestion read
 * what reached the server.
 */
package com.pelroria.module_tiku;

import static com.pelroria.examination.JobTestSupport.find;
import static com.pelroria.examination.JobTestSupport.idle;
import static com.pelroria.examination.JobTestSupport.login;
import static com.pelroria.examination.JobTestSupport.open;
import static com.pelroria.examination.JobTestSupport.openNext;
import static com.pelroria.examination.JobTestSupport.pressDialogButton;
import static com.pelroria.examination.JobTestSupport.reset;
import static com.pelroria.examination.JobTestSupport.startServer;
import static com.pelroria.examination.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants.RecordType;
import com.pelroria.app_library.dao.QuestionCollectionDAO;
import com.pelroria.app_library.dao.QuestionMakeRecordDAO;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.po.QuestionCollectionPO;
import com.pelroria.app_library.po.QuestionMakeRecordPO;
import com.pelroria.app_library.sync.SyncFactory;
import com.pelroria.app_library.ui.view.tagview.TagFlowLayout;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.module_tiku.ui.extend.model.MakeQuestionExtend;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.examination.JobTestSupport;
import com.pelroria.stubserver.StubServer;
import com.pelroria.tikulibrary.adapter.AnswerSheetAdapter;
import com.pelroria.tikulibrary.entity.AnswerSheetInfo;
import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.view.question.AnswerSheetView;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;
import com.pelroria.tikulibrary.viewholder.AnswerSheetItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The question-bank jobs (15-23) through module_tiku's screens and models, against the stub server,
 * and the rules they rest on: record saving with soft delete, the answer check of each answer type,
 * the sync paging.
 */
@RunWith(RobolectricTestRunner.class)
public class TikuJobsTest {
    /**
     * Codes compared against the isCorrect, isCollection and dataState values of records on the
     * server and in the local tables.
     */
    private static final String YES = "100101", NOT = "100102", DELETE = "103902";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the loading animation of the model screens runs frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        // No login follows here; homeChapters depends on opening the home list with no user first.
        reset(UserInfoManager.class, "userInfoManager");
        reset(CommonConfig.class, "mInstance");
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Background work is settled before the server stops, so it never calls a stopped server.
        JobTestSupport.settle();
        server.stop();
    }

    /** Job 15: the chosen exam type's chapters, the point in progress marked; no exam type -> toast on 练习. */
    @Test
    public void homeChapters() throws Exception {
        // Without a login, the chapters still load, but 练习 on a chapter's child is stopped by a
        // toast.
        ExpandableListView list = waitForChapters(open(ListModelActivity.class, R.raw.home));
        child(list, 0, 0).findViewById(R.id.make_question_view).performClick();
        assertEquals("请先选择考试分类！", ShadowToast.getTextOfLatestToast());

        // The server's user record is edited directly, so the next login brings makeKnowledgeId
        // K1-2.
        server.find("users", "accountId", "A0001").getJSONObject("userExamType").put("makeKnowledgeId", "K1-2");
        // Logging in again after the edit is what makes the app read the changed user.
        login(server, "A0001");
        list = waitForChapters(open(ListModelActivity.class, R.raw.home));
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // K1-2 is the second child of the first chapter, so both that chapter and that child carry
        // the 正在做 prefix while the first child does not.
        assertEquals("正在做第一章 会计概述", text(group(list, 0), R.id.knowledge_name_view));
        assertEquals("会计的概念与目标", text(child(list, 0, 0), R.id.knowledge_name_view));
        assertEquals("正在做会计基本假设", text(child(list, 0, 1), R.id.knowledge_name_view));
        assertEquals("3", ((TextView) child(list, 0, 1).findViewWithTag("totalNumber")).getText().toString());
    }

    /** Job 16: every answer type answered and judged (each answer sends its own); records kept locally and on the server; totals rise. */
    @Test
    public void practiseEveryAnswerType() throws Exception {
        login(server, "A0001");
        ExpandableListView list = waitForChapters(open(ListModelActivity.class, R.raw.home));
        child(list, 0, 0).findViewById(R.id.make_question_view).performClick();
        // 练习 on the first child opens the practice screen of its point, which holds six questions.
        Activity practice = openNext();
        waitForQuestions(practice, 6);
        // The route is wrapped before any answer, so every practice request from here on is
        // captured.
        Map<String, JSONObject> sent = sentByQuestion("question/make/practice");

        assertEquals("✔", tapOption(practice, 0, 0));                  // single, A right
        choose(practice, 1, 0, 1, 2);                                    // multiple A B C
        // A null judge: choices are judged by the app, with no judge button.
        assertEquals("✔", commit(practice, 1, null));
        assertEquals("✘", tapOption(practice, 2, 1));                  // true/false, B wrong
        assertEquals("[Q1002-A, Q1002-B, Q1002-C]", sent.get("Q1002").getString("chooseOptionIds")); // only the multiple choice sends its option ids
        assertNull(sent.get("Q1003").get("chooseOptionIds"));
        // Two blanks, filled in order.
        fill(practice, 3, "货币", "经济");                               // fill-blank, judged right
        assertEquals("✔", commit(practice, 3, R.id.answer_correct_view));
        // Once committed, the fill-blank page shows two children in its reference answer
        // container.
        assertEquals(2, ((ViewGroup) page(practice, 3).findViewById(R.id.refer_answer_container)).getChildCount());
        fill(practice, 4, "会计服务的对象");                              // noun explanation, judged wrong
        assertEquals("✘", commit(practice, 4, R.id.answer_mistake_view));
        fill(practice, 5, "审查经济活动的真实、合法、合理");               // reply, judged right
        assertEquals("✔", commit(practice, 5, R.id.answer_correct_view));
        // The true/false page shows its analysis once judged.
        assertTrue(text(page(practice, 2), R.id.answer_analysis_view).startsWith("财务会计报告的目标"));

        // The fill-blank answer is kept on the server as a JSON array of the blanks in order.
        assertEquals("[\"货币\",\"经济\"]", serverRecord("Q1004").getString("answer"));
        assertEquals(NOT, new QuestionMakeRecordDAO().getByQuestionId("Q1003", RecordType.EXERCISE_QUESTION, null).getIsCorrect());
        assertEquals(YES, new QuestionMakeRecordDAO().getByQuestionId("Q1002", RecordType.EXERCISE_QUESTION, null).getIsCorrect());
        ExaminationUserInfo user = UserInfoManager.getInstance().getUserInfo();
        // Six answers give totalMakeNumber 6; questions 0, 1, 3 and 5 were right, giving a correct
        // count of 4, which the server's user record matches.
        assertEquals(6, user.getTotalMakeNumber());
        assertEquals(4, user.getUserExamType().getTotalCorrectNumber());
        // The point just practised becomes the user's point in progress.
        assertEquals("K1-1", user.getUserExamType().getMakeKnowledgeId());
        assertEquals(4, server.find("users", "accountId", "A0001").getJSONObject("userExamType").getIntValue("totalCorrectNumber"));
    }

    /** Job 17: the answer sheet's counts and a jump to a tapped number; the catalog switches the point. */
    @Test
    public void answerSheetAndCatalog() throws Exception {
        login(server, "A0001");
        Activity practice = practice("K1-1", 6);
        // Questions 0 and 2 are both answered right with option 0, so the sheet shows 2 correct, 0
        // mistakes, 4 unchecked and 2/6.
        tapOption(practice, 0, 0);
        tapOption(practice, 2, 0);
        QuestionBankView bank = practice.findViewById(R.id.question_bank_view);
        bank.getQuestionBankBottomView().findViewById(R.id.answer_sheet_layout).performClick();
        idle(100);
        assertTrue(bank.getAnswerSheetPopup().isShowing());
        AnswerSheetView sheet = bank.getAnswerSheetPopup().getAnswerSheetView();
        assertEquals("2", text(sheet, R.id.correct_question_view));
        assertEquals("0", text(sheet, R.id.mistake_question_view));
        assertEquals("4", text(sheet, R.id.un_checked_question_view));
        assertEquals("2/6", text(sheet, R.id.make_rate_text));
        // Sheet numbers count from 1, so 5 is question index 4.
        sheetNumber(sheet, "5").performClick();
        idle(300);
        assertEquals(4, ((ViewPager2) bank.findViewById(R.id.question_bank_container)).getCurrentItem());
        // Jumping to a question closes the sheet.
        assertFalse(bank.getAnswerSheetPopup().isShowing());

        // Group 1, child 0 is the first point of chapter two, which has three questions.
        ExpandableListView catalog = switchPoint(bank, 1, 0, 3);
        assertEquals("第二章 会计要素与会计等式 会计要素", text(bank, R.id.question_name_view));
        assertEquals("Q2001", bank.getQuestionBankInfos().get(0).getQuestionId());
        // The catalog marks the point just switched to as in progress.
        assertEquals("正在做会计要素", text(child(catalog, 1, 0), R.id.knowledge_name_view));
    }

    /** Job 18: collect / uncollect, kept locally and on the server; collections by point, read-only review. */
    @Test
    public void collectAndReview() throws Exception {
        login(server, "A0001");
        Activity practice = practice("K1-1", 6);
        // Option 1 answers B to Q1001, which the review page shows below as my answer.
        tapOption(practice, 0, 1);
        View collect = practice.findViewById(R.id.collect_layout);
        // Three taps toggle collect, uncollect and collect again, so the question ends collected;
        // each tap waits for its label because the save is asynchronous.
        for (String expected : new String[]{"取消收藏", "收藏", "取消收藏"}) {
            collect.performClick();
            waitUntil(() -> expected.equals(text(practice, R.id.collection_view)));
        }
        assertEquals(YES, new QuestionCollectionDAO().getByQuestionId("Q1001").getIsCollection());
        assertEquals(YES, server.find("collections", "questionId", "Q1001").getString("isCollection"));

        // The collections-by-point list counts the one collected question.
        View row = waitForRow(open(ListModelActivity.class, R.raw.tiku_collection_know), 0);
        assertEquals("1", text(row, R.id.count_view));
        row.findViewById(R.id.user_know_layout).performClick();
        Activity review = openNext();
        waitForQuestions(review, 1);
        QuestionBankItemView page = page(review, 0);
        assertEquals("B", text(page, R.id.my_answer_view));
        // In review, the bottom container is visible and the options have no click listeners, so
        // the answers cannot be changed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tiku_bootom_container).getVisibility());
        assertFalse(option(page, 0).hasOnClickListeners());
    }

    /** Job 19: mistakes by knowledge point; a mistake opens blank and is redone. */
    @Test
    public void mistakesRedone() throws Exception {
        login(server, "A0001");
        // Option 1 is the wrong answer to the true/false Q1003, so it becomes the one mistake.
        tapOption(practice("K1-1", 6), 2, 1);

        View row = waitForRow(open(ListModelActivity.class, R.raw.tiku_mistake_know), 0);
        assertEquals("第一章 会计概述 会计的概念与目标", ((TextView) row.findViewWithTag("knowledgeNames")).getText().toString());
        assertEquals("1", text(row, R.id.count_view));
        row.findViewById(R.id.user_know_layout).performClick();
        Activity redo = openNext();
        waitForQuestions(redo, 1);
        // In the redo, the question opens blank and option 0 is right.
        assertEquals("✔", tapOption(redo, 0, 0));
        assertEquals(YES, new QuestionMakeRecordDAO().getByQuestionId("Q1003", RecordType.EXERCISE_QUESTION, null).getIsCorrect());
        // After the redo, no server record is both NOT and in data state 103901.
        assertEquals(0, server.list("questionRecords").stream().filter(r -> NOT.equals(((JSONObject) r).getString("isCorrect"))
                && "103901".equals(((JSONObject) r).getString("dataState"))).count());
    }

    /**
     * Jobs 17 and 20: answers after a catalog switch go to the point on screen; 重新做题 (after its
     * confirm dialog) clears the point on screen alone, on the server and locally.
     */
    @Test
    public void clearRecords() throws Exception {
        login(server, "A0001");
        Activity practice = practice("K1-1", 6);
        // Q1001 of K1-1 is answered before the switch.
        tapOption(practice, 0, 0);
        QuestionBankView bank = practice.findViewById(R.id.question_bank_view);
        switchPoint(bank, 1, 0, 3);
        // The answer after the switch is Q2001 of K2-1, and the server's point in progress follows
        // to K2-1.
        tapOption(practice, 0, 0);
        assertEquals("K2-1", server.find("users", "accountId", "A0001").getJSONObject("userExamType").getString("makeKnowledgeId"));
        // Back on K1-1 and its six questions, which is the point the clear acts on.
        switchPoint(bank, 0, 0, 6);
        // The clear button is reached through the sheet view without opening the popup.
        bank.getAnswerSheetPopup().getAnswerSheetView().findViewById(R.id.answer_bottom_view).performClick();
        pressDialogButton("大侠，是否清空当前考点下的做题记录，重新来过？", "确定");
        // The count drops from 2 to 1 because only K2-1's record is left.
        waitUntil(() -> UserInfoManager.getInstance().getUserExamType().getTotalMakeNumber() == 1);
        // Only K1-1's record gets the DELETE state on the server; K2-1's keeps 103901, and locally
        // only K1-1's row is gone.
        assertEquals(DELETE, serverRecord("Q1001").getString("dataState"));
        assertEquals("103901", serverRecord("Q2001").getString("dataState"));
        assertNull(new QuestionMakeRecordDAO().getByQuestionId("Q1001", RecordType.EXERCISE_QUESTION, null));
        assertNotNull(new QuestionMakeRecordDAO().getByQuestionId("Q2001", RecordType.EXERCISE_QUESTION, null));
        // The page on screen is reset to unanswered and can be answered again.
        assertEquals(AnswerStatus.NOT_ANSWER, bank.getQuestionBankInfos().get(0).getAnswerStatus());
        assertEquals("✔", tapOption(practice, 0, 0));
    }

    /** Job 21: an error report reaches the server (empty content stopped); my reports list each status. */
    @Test
    public void errorCorrection() throws Exception {
        login(server, "A0001");
        // The error report opens from the practice screen's first question, Q1001.
        practice("K1-1", 6).findViewById(R.id.error_correction_layout).performClick();
        Activity report = openNext();
        idle(200);
        // Empty content is stopped by a toast, and the screen stays open.
        report.findViewById(R.id.tiku_commit_correction_view).performClick();
        idle(200);
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
        ((TextView) report.getWindow().getDecorView().findViewWithTag("content")).setText("选项C应为“评价与监督”");
        report.findViewById(R.id.tiku_commit_correction_view).performClick();
        // The screen finishes only after the report is accepted.
        waitUntil(report::isFinishing);
        assertEquals("问题已收录，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertEquals("Q1001", server.find("errorCorrections", "content", "选项C应为“评价与监督”").getString("questionId"));

        Activity reports = open(ListModelActivity.class, R.raw.tiku_error_correction_list);
        // Expected status name and icon for each row, in list order.
        String[][] rows = {{"待处理", "◷"}, {"处理中", "↻"}, {"已处理", "✔"}};
        for (int i = 0; i < rows.length; i++) {
            View row = waitForRow(reports, i);
            assertEquals(rows[i][0], ((TextView) row.findViewWithTag("disposeStatusName")).getText().toString());
            assertEquals(rows[i][1], text(row, R.id.dispose_status_view));
        }
    }

    /** Job 22: sources, number and types chosen -> a practice set from the server, answered as AI records. */
    @Test
    public void aiGroup() throws Exception {
        login(server, "A0001");
        Activity group = open(ModelActivity.class, R.raw.tiku_ai_group);
        // With no source picked, the set is not made and a toast says so.
        group.findViewById(R.id.make_question_view).performClick();
        idle(100);
        assertEquals("请选择组题来源！", ShadowToast.getTextOfLatestToast());
        // Picks the first source, the first number and the second and fourth type tags.
        tag(group, R.id.sources_view, 0);
        tag(group, R.id.make_number_view, 0);
        tag(group, R.id.types_view, 1);
        tag(group, R.id.types_view, 3);
        group.findViewById(R.id.make_question_view).performClick();
        Activity practice = openNext();
        waitForQuestions(practice, 5);
        QuestionBankView bank = practice.findViewById(R.id.question_bank_view);
        // Every question must carry one of two answer-type codes, which are the ones produced by
        // the two type tags picked.
        for (Object question : bank.getQuestionBankInfos()) {
            String type = ((com.pelroria.module_tiku.entity.question.QuestionContentMessage) question).getQuestionAnswerType();
            assertTrue(type, "300501".equals(type) || "300503".equals(type));
        }
        tapOption(practice, 0, 0);
        String questionId = bank.getQuestionBankInfos().get(0).getQuestionId();
        // The answer is kept under the AI record type, not as practice.
        assertEquals(RecordType.AI_MAKE_UP_QUESTION.getValue(), serverRecord(questionId).getString("recordType"));
    }

    /** Job 23 and the sync paging: the server's 1001 records and 2 collections page into the local tables. */
    @Test
    public void syncAtStart() throws Exception {
        long now = System.currentTimeMillis();
        // 1001 rows of Q1001: only row 1001 is in state 103901 and the other 1000 are DELETE, with
        // updateTime now + i, so the last row is the newest.
        for (int i = 1; i <= 1001; i++) {
            server.list("questionRecords").add(JSON.parseObject("{\"id\":\"S" + i + "\",\"accountId\":\"A0001\",\"questionId\":\"Q1001\","
                    + "\"answer\":\"A\",\"isCorrect\":\"100101\",\"recordType\":\"104001\",\"examTypeCode\":\"510101\","
                    + "\"dataState\":\"" + (i == 1001 ? "103901" : DELETE) + "\",\"createTime\":" + now + ",\"updateTime\":" + (now + i) + "}"));
        }
        // Two collections on questions of different chapters.
        for (String question : new String[]{"Q1002", "Q2001"}) {
            server.list("collections").add(JSON.parseObject("{\"id\":\"C-" + question + "\",\"accountId\":\"A0001\",\"questionId\":\""
                    + question + "\",\"isCollection\":\"100101\",\"examTypeCode\":\"510101\",\"dataState\":\"103901\",\"updateTime\":" + now + "}"));
        }
        login(server, "A0001");
        // Sync is started from a throwaway activity after login, so it reads A0001's records.
        SyncFactory.newInstance(Robolectric.buildActivity(Activity.class).setup().get()).sync();
        // All 1001 rows arrive locally, deleted ones included, along with both collections.
        waitUntil(() -> count("Question_Make_Record") == 1001 && count("Question_Collection") == 2);
        // The lookup skips the deleted rows and finds the one live answer.
        assertEquals("A", new QuestionMakeRecordDAO().getByQuestionId("Q1001", RecordType.EXERCISE_QUESTION, null).getAnswer());
        assertEquals(YES, new QuestionCollectionDAO().getByQuestionId("Q2001").getIsCollection());
        // 1000 DELETE rows means every row but row 1001 kept its server state.
        assertEquals(1000, (long) SqlExecutor.newInstance().queryCount("select count(0) from Question_Make_Record where data_state = ?", DELETE));
    }

    /** Record saving: a newer answer of a question soft-deletes the older row, which lookups then skip. */
    @Test
    public void recordSoftDelete() throws Exception {
        login(server, "A0001");
        QuestionMakeRecordDAO dao = new QuestionMakeRecordDAO();
        // B is saved first, then A, so saving A soft-deletes row RB.
        for (String answer : new String[]{"B", "A"}) {
            QuestionMakeRecordPO po = JSON.parseObject("{\"id\":\"R" + answer + "\",\"accountId\":\"A0001\",\"questionId\":\"Q1001\",\"answer\":\""
                    + answer + "\",\"recordType\":\"104001\",\"dataState\":\"103901\"}", QuestionMakeRecordPO.class);
            dao.saveMakeRecord(po, RecordType.EXERCISE_QUESTION);
        }
        assertEquals("A", dao.getByQuestionId("Q1001", RecordType.EXERCISE_QUESTION, null).getAnswer());
        // RB stays in the table with the DELETE state instead of being removed.
        assertEquals(DELETE, ((JSONObject) SqlExecutor.newInstance().query("select data_state from Question_Make_Record where id = ?", JSONObject.class, "RB")).getString("data_state"));
        // The same question under another record type finds nothing.
        assertNull(dao.getByQuestionId("Q1001", RecordType.AI_MAKE_UP_QUESTION, null));
    }

    /** Two accounts on one device: lookups and the sync times read the logged-in account's rows alone. */
    @Test
    public void recordsOfTheLoggedInAccount() throws Exception {
        // A0002 keeps a record and a collection for Q1001, stamped now.
        login(server, "A0002");
        new QuestionMakeRecordDAO().saveMakeRecord(JSON.parseObject("{\"id\":\"R2\",\"accountId\":\"A0002\",\"questionId\":\"Q1001\",\"answer\":\"B\","
                + "\"recordType\":\"104001\",\"dataState\":\"103901\",\"updateTime\":" + System.currentTimeMillis() + "}", QuestionMakeRecordPO.class), RecordType.EXERCISE_QUESTION);
        new QuestionCollectionDAO().saveOrUpdate(JSON.parseObject("{\"id\":\"C2\",\"accountId\":\"A0002\",\"questionId\":\"Q1001\",\"isCollection\":\"100101\","
                + "\"dataState\":\"103901\",\"updateTime\":" + System.currentTimeMillis() + "}", QuestionCollectionPO.class));
        assertEquals("B", new QuestionMakeRecordDAO().getByQuestionId("Q1001", RecordType.EXERCISE_QUESTION, null).getAnswer());

        login(server, "A0001");
        // After switching to A0001, A0002's rows are not returned.
        assertNull(new QuestionMakeRecordDAO().getByQuestionId("Q1001", RecordType.EXERCISE_QUESTION, null));
        assertNull(new QuestionCollectionDAO().getByQuestionId("Q1001"));
        // The last update times read the fixed value asserted here, not the now stamps of A0002's
        // rows.
        assertEquals("2019-10-01 10:31:09", new QuestionMakeRecordDAO().getLastUpdateTime());
        assertEquals("2019-10-01 10:31:09", new QuestionCollectionDAO().getLastUpdateTime());
    }

    /** The answer checks: choices by letters (a multiple choice in any tap order), the typed types judged by the user. */
    @Test
    public void answerChecks() throws Exception {
        login(server, "A0001");
        Activity practice = practice("K1-1", 6);
        QuestionBankItemView multiple = page(practice, 1);
        // Committing with nothing picked is stopped by a toast.
        multiple.findViewById(R.id.tiku_commit_answer).performClick();
        assertEquals("请选择答案后提交!", ShadowToast.getTextOfLatestToast());
        // The answer is kept in letter order; A,C is judged wrong because the right answer is
        // A,B,C.
        choose(practice, 1, 2, 0);                          // C then A: the answer is "A,C", not "A,B,C"
        assertEquals("A,C", multiple.getQuestionInfo().getMyAnswer());
        assertEquals("✘", commit(practice, 1, null));
        option(multiple, 1).performClick();                 // closed once judged
        assertEquals("A,C", multiple.getQuestionInfo().getMyAnswer());

        // With the second blank left empty, commit leaves the question unanswered but still shows
        // the judge buttons.
        fill(practice, 3, "货币", "");
        page(practice, 3).findViewById(R.id.tiku_commit_answer).performClick();
        assertEquals(AnswerStatus.NOT_ANSWER, page(practice, 3).getQuestionInfo().getAnswerStatus());
        assertEquals(View.VISIBLE, page(practice, 3).findViewById(R.id.judge_answer_layout).getVisibility());
        page(practice, 3).findViewById(R.id.answer_mistake_view).performClick();
        // Confirming it wrong marks a mistake, and a record with NOT reaches the server.
        pressDialogButton("是否确认本题回答错误?", "确定");
        assertEquals(AnswerStatus.MISTAKE, page(practice, 3).getQuestionInfo().getAnswerStatus());
        waitUntil(() -> serverRecord("Q1004") != null);
        assertEquals(NOT, serverRecord("Q1004").getString("isCorrect"));
    }

    /** A multiple choice whose picks are all taken back holds no answer: its commit is stopped, nothing kept. */
    @Test
    public void multipleChoiceTakenBack() throws Exception {
        login(server, "A0001");
        Activity practice = practice("K1-1", 6);
        // Tapping option 0 twice takes the pick back, so nothing is chosen.
        choose(practice, 1, 0, 0);
        page(practice, 1).findViewById(R.id.tiku_commit_answer).performClick();
        assertEquals("请选择答案后提交!", ShadowToast.getTextOfLatestToast());
        assertEquals(AnswerStatus.NOT_ANSWER, page(practice, 1).getQuestionInfo().getAnswerStatus());
    }

    /** Job 18: a review page the pager binds again to a question of the other kind shows that question's answer area alone. */
    @Test
    public void reviewPageReused() throws Exception {
        // Q1001 and Q1006 are collected on the server, giving the review a choice page and a reply
        // page.
        for (String question : new String[]{"Q1001", "Q1006"}) {
            server.list("collections").add(JSON.parseObject("{\"id\":\"C-" + question + "\",\"accountId\":\"A0001\",\"questionId\":\""
                    + question + "\",\"isCollection\":\"100101\",\"examTypeCode\":\"510101\",\"dataState\":\"103901\"}"));
        }
        login(server, "A0001");
        tapOption(practice("K1-1", 6), 0, 1);

        waitForRow(open(ListModelActivity.class, R.raw.tiku_collection_know), 0).findViewById(R.id.user_know_layout).performClick();
        Activity review = openNext();
        waitForQuestions(review, 2);
        QuestionBankItemView choice = page(review, 0), reply = page(review, 1);
        RecyclerView pages = (RecyclerView) choice.getParent();
        RecyclerView.Adapter adapter = pages.getAdapter();
        // Each holder is rebound to the other position, so the choice page now shows the reply
        // question and the reply page shows Q1001.
        adapter.bindViewHolder(pages.getChildViewHolder(choice), 1);
        adapter.bindViewHolder(pages.getChildViewHolder(reply), 0);
        // The rebound choice holder hides the choice areas and shows the reference answer area;
        // the rebound reply holder hides that area and shows answer B.
        assertEquals(View.GONE, choice.findViewById(R.id.answer_layout).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.answer_analysis_view).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.refer_answer_layout).getVisibility());
        assertEquals(View.GONE, reply.findViewById(R.id.refer_answer_layout).getVisibility());
        assertEquals("B", text(reply, R.id.my_answer_view));
    }

    // ---------------------------------------------------------------- helpers

    /** The practice screen of a knowledge point, as the chapter list opens it. */
    private Activity practice(String knowledgeId, int questions) throws Exception {
        // Started from a throwaway activity with only the knowledgeId extra, and returned once its
        // questions are loaded.
        MakeQuestionExtend.initStart(Robolectric.buildActivity(Activity.class).setup().get(), MakeQuestionType.EXERCISE_QUESTION, "考点")
                .putIntent("knowledgeId", knowledgeId).start();
        Activity practice = openNext();
        waitForQuestions(practice, questions);
        return practice;
    }

    /** Switches the practice to another knowledge point through its catalog (目录), which it gives. */
    private static ExpandableListView switchPoint(QuestionBankView bank, int group, int child, int questions) throws Exception {
        // The catalog opens as a popup, whose content view is searched for the chapter list.
        bank.getQuestionBankBottomView().findViewById(R.id.catalog_layout).performClick();
        ExpandableListView catalog = waitForChapters(bank.getCatalogPopup().getContentView());
        child(catalog, group, child).findViewById(R.id.make_question_view).performClick();
        // The new point counts as loaded once its question count is reached.
        waitUntil(() -> bank.getQuestionBankInfos().size() == questions);
        return catalog;
    }

    private static void waitForQuestions(Activity activity, int count) throws Exception {
        QuestionBankView bank = activity.findViewById(R.id.question_bank_view);
        waitUntil(() -> bank.getQuestionBankInfos() != null && bank.getQuestionBankInfos().size() == count);
        idle(200);
    }

    /** The page of question i, scrolled to. */
    private static QuestionBankItemView page(Activity activity, int i) throws Exception {
        QuestionBankView bank = activity.findViewById(R.id.question_bank_view);
        ViewPager2 pager = bank.findViewById(R.id.question_bank_container);
        // The pager moves only when needed, so an item already on screen is not rebound.
        if (pager.getCurrentItem() != i) {
            bank.setCurrentQuestionPosition(i, false);
        }
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The pager's internal RecyclerView has a holder only after the position is bound.
        waitUntil(() -> pages.findViewHolderForAdapterPosition(i) != null);
        return (QuestionBankItemView) pages.findViewHolderForAdapterPosition(i).itemView;
    }

    private static View option(QuestionBankItemView page, int option) {
        // The clickable part of an option is its option_layout, inside the option's row.
        return ((ViewGroup) page.findViewById(R.id.tiku_options_container)).getChildAt(option).findViewById(R.id.option_layout);
    }

    /** Taps an option of a single-choice / true-false question; gives the answer status shown once the answer is kept. */
    private String tapOption(Activity activity, int question, int option) throws Exception {
        QuestionBankItemView page = page(activity, question);
        // The make count before the tap is the baseline; a rise above it shows that the answer was
        // kept.
        int made = UserInfoManager.getInstance().getUserInfo().getTotalMakeNumber();
        option(page, option).performClick();
        waitUntil(() -> UserInfoManager.getInstance().getUserInfo().getTotalMakeNumber() > made);
        return text(page, R.id.answer_status_view);
    }

    private static void choose(Activity activity, int question, int... options) throws Exception {
        QuestionBankItemView page = page(activity, question);
        for (int option : options) {
            option(page, option).performClick();
        }
    }

    private static void fill(Activity activity, int question, String... answers) throws Exception {
        List<EditText> inputs = new java.util.ArrayList<>();
        // Every EditText on the page in pre-order, shown or not; extra answers throw, and fewer
        // answers leave the remaining inputs untouched.
        collect(page(activity, question).findViewById(R.id.tiku_options_container), EditText.class, inputs);
        for (int i = 0; i < answers.length; i++) {
            inputs.get(i).setText(answers[i]);
        }
    }

    /** Commits the page's answer; a typed answer is then judged by the given button and confirmed. */
    private String commit(Activity activity, int question, Integer judge) throws Exception {
        QuestionBankItemView page = page(activity, question);
        int made = UserInfoManager.getInstance().getUserInfo().getTotalMakeNumber();
        page.findViewById(R.id.tiku_commit_answer).performClick();
        // Typed answers need the user's judge: the button is tapped, and the dialog text matching
        // that button is confirmed.
        if (judge != null) {
            page.findViewById(judge).performClick();
            pressDialogButton(judge == R.id.answer_correct_view ? "是否确认本题回答正确?" : "是否确认本题回答错误?", "确定");
        }
        // As in tapOption, the rise in totalMakeNumber shows that the answer was kept.
        waitUntil(() -> UserInfoManager.getInstance().getUserInfo().getTotalMakeNumber() > made);
        return text(page, R.id.answer_status_view);
    }

    /** From now on, the parameters of each request the app sends to the server's route, kept by questionId. */
    @SuppressWarnings("unchecked")
    private Map<String, JSONObject> sentByQuestion(String path) throws Exception {
        // The route map is private, so it is read by reflection to get the current handler before
        // it is replaced.
        Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StubServer.Route route = ((Map<String, StubServer.Route>) routes.get(server)).get(path);
        Map<String, JSONObject> sent = new ConcurrentHashMap<>();
        // The wrapper stores each request's params under its questionId, so a later request on the
        // same question overwrites the earlier one, and then the original handler answers.
        server.route(path, r -> {
            sent.put(r.param("questionId"), r.params);
            return route.handle(r);
        });
        return sent;
    }

    private JSONObject serverRecord(String questionId) {
        JSONObject found = null;
        // The last matching record wins, and null is returned when none matches.
        for (Object item : server.list("questionRecords")) {
            if (questionId.equals(((JSONObject) item).getString("questionId"))) {
                found = (JSONObject) item;
            }
        }
        return found;
    }

    private static View sheetNumber(AnswerSheetView sheet, String number) {
        RecyclerView grid = sheet.findViewById(R.id.answer_sheet_view);
        AnswerSheetAdapter adapter = (AnswerSheetAdapter) grid.getAdapter();
        List<AnswerSheetInfo> infos = adapter.getAnswerSheetInfos();
        for (int i = 0; i < infos.size(); i++) {
            // Title entries are skipped, so only question numbers match.
            if (!infos.get(i).isTitle() && number.equals(infos.get(i).getText())) {
                // A fresh holder is created and bound for that position, so the returned view is
                // detached but carries the click handling set at binding.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                return ((AnswerSheetItemViewHolder) holder).answerSheetItemView;
            }
        }
        // Fails the test when the sheet has no such number.
        throw new AssertionError("no number " + number);
    }

    private static void tag(Activity activity, int layout, int position) {
        ((TagFlowLayout) activity.findViewById(layout)).getChildAt(position).performClick();
    }

    private static long count(String table) {
        // The table name is joined into the SQL as given.
        return SqlExecutor.newInstance().queryCount("select count(0) from " + table);
    }

    private static ExpandableListView waitForChapters(Object root) throws Exception {
        // Takes an Activity or a popup's content view.
        View view = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        // A chapter list counts as found only once it has at least one group.
        waitUntil(() -> find(view, ExpandableListView.class) != null && find(view, ExpandableListView.class).getExpandableListAdapter().getGroupCount() > 0);
        return find(view, ExpandableListView.class);
    }

    private static View group(ExpandableListView list, int group) {
        // Builds a fresh group row with no convertView, drawn as expanded.
        return list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    private static View child(ExpandableListView list, int group, int child) {
        // Builds a fresh child row that is not the last child.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    private static View waitForRow(Activity activity, int row) throws Exception {
        // The list must have more rows than the index asked for.
        waitUntil(() -> find(activity.getWindow().getDecorView(), ListView.class) != null
                && find(activity.getWindow().getDecorView(), ListView.class).getAdapter().getCount() > row);
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        return list.getAdapter().getView(row, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView anywhere in the activity's window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> into) {
        // Unlike the shown-only search in the past-paper tests, this collects hidden views too.
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }
}
