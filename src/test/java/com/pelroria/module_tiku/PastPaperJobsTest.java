/*
 * Drives the past-paper book list, book detail, mock exam and exam record screens under
 * Robolectric, and checks both what they show and what lands in the StubServer's "examRecords"
 * list. Before each test, the user and config singletons are reset, a server is started and the
 * A0001 account is logged in. Tests that need an existing exam seed one with unfinishedExam, then
 * open a screen and follow each started activity with openNext. Because loading is asynchronous
 * and frames are paused, every step waits on waitUntil or idle. Times are seconds against a
 * 5400-second duration, so time used is always derived as 5400 minus getCurrentTime.
 */
package com.pelroria.module_tiku;

import static com.pelroria.examination.JobTestSupport.findText;
import static com.pelroria.examination.JobTestSupport.idle;
import static com.pelroria.examination.JobTestSupport.login;
import static com.pelroria.examination.JobTestSupport.open;
import static com.pelroria.examination.JobTestSupport.pressDialogButton;
import static com.pelroria.examination.JobTestSupport.reset;
import static com.pelroria.examination.JobTestSupport.startServer;
import static com.pelroria.examination.JobTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants.RecordType;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.dao.QuestionMakeRecordDAO;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.commonlibrary.config.CommonConfig;
import com.pelroria.commonlibrary.ui.activity.ListModelActivity;
import com.pelroria.examination.JobTestSupport;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.module_tiku.ui.extend.model.MakeQuestionExtend;
import com.pelroria.stubserver.StubServer;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;
import com.pelroria.tikulibrary.view.textview.TagTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The past-paper jobs (24-26) through module_tiku's book, exam and record screens and models, against
 * the stub server, and the rules they rest on: the countdown runs from the book's duration less the
 * time used, answers carry the time used, the server scores the handed-in paper from the live answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PastPaperJobsTest {
    /**
     * Exam status codes, written into seeded exam records and compared with the server's
     * examStatus strings.
     */
    private static final String NOT_FINISHED = "104101", FINISHED = "104102";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // With the Choreographer paused, frame callbacks and the countdown's ticks wait for the
        // tests to move the clock through idle or waitUntil, which is what lets the pause checks
        // below compare exact times.
        ShadowChoreographer.setPaused(true);
        // The user and config singletons are reset by their static field names before login fills
        // them again, so nothing cached by an earlier test is read here.
        reset(UserInfoManager.class, "userInfoManager");
        reset(CommonConfig.class, "mInstance");
        server = startServer();
        // A0001 is the accountId that unfinishedExam writes into every seeded exam and answer
        // record.
        login(server, "A0001");
    }

    @After
    public void tearDown() throws Exception {
        // Pending background work is settled while the server is still running; stopping first
        // would leave that work calling a stopped server.
        JobTestSupport.settle();
        server.stop();
    }

    /** Job 24: the book list (the tab's 真题试卷 page) -> book detail -> subject picked (考试科目) -> 开始模考 makes the exam and opens it. */
    @Test
    public void bookToMockExam() throws Exception {
        // waitForList returns only once a shown ListView has at least one row, so row 0 exists.
        ListView books = waitForList(open(ListModelActivity.class, R.raw.past_book_list));
        // getView with a null convertView builds a detached row, read through its view tags rather
        // than the list's own children.
        View row = books.getAdapter().getView(0, null, books);
        assertEquals("2023年初级会计实务真题", ((TextView) row.findViewWithTag("bookName")).getText().toString());
        books.performItemClick(row, 0, 0);
        Activity detail = openNext();
        // The detail screen has loaded once its totalNumber tag reads 5.
        waitUntil(() -> "5".equals(tagText(detail, "totalNumber")));

        // Without a subject picked, 开始模考 is stopped by a toast and no exam is made.
        detail.findViewById(R.id.mock_exam_btn).performClick();
        idle(100);
        assertEquals("请选择考试章节！", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.choose_exam_subject).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(findText(picker.getWindow().getDecorView(), "考试科目"));
        ((NumberPicker) picker.findViewById(R.id.picker_options_view)).setValue(1);
        picker.findViewById(R.id.picker_confirm_view).performClick();
        assertEquals("经济法基础", ((TextView) detail.findViewById(R.id.shipping_time_show_view)).getText().toString());

        detail.findViewById(R.id.mock_exam_btn).performClick();
        // The exam is made on the server before any screen opens, so the test waits for the record
        // rather than for an activity.
        waitUntil(() -> !server.list("examRecords").isEmpty());
        JSONObject exam = server.list("examRecords").getJSONObject(0);
        // The name joins book name, subject and a suffix with dashes, and totalNumber 2 is the
        // subject's count, not the book's 5.
        assertEquals("2023年初级会计实务真题-经济法基础-真题模考", exam.getString("examName"));
        assertEquals(NOT_FINISHED, exam.getString("examStatus"));
        assertEquals(2, exam.getIntValue("totalNumber"));
        // The mock screen starts only after the exam is made, so openNext waits until an activity
        // has been started.
        Activity mock = openNext(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        waitForQuestions(mock, 2);
        // the sync of the new exam's records answers an empty list: no failure dialog
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // relevanceKey carries the new exam's examId, which ties the screen's answer records to
        // this exam.
        assertEquals(exam.getString("examId"), mock.getIntent().getStringExtra("relevanceKey"));
        assertEquals("P2001", bank(mock).getQuestionBankInfos().get(0).getQuestionId());
    }

    /**
     * Job 25: records loaded first; countdown = duration less time used; tap pauses (dialog, 继续考试);
     * an answer carries the time used and counts in the exam; 交卷 -> confirm -> the server finishes and
     * scores the exam with the time used until then, and its result page replaces the exam.
     */
    @Test
    public void mockExamHandedIn() throws Exception {
        // Exam X9 has 600 of its 5400 seconds used and no resume question; P1001 already has
        // answer A on the server.
        unfinishedExam("X9", 600, null);
        Activity mock = openMockExam(600);
        // The server's answer is already in the local table when the questions show, so records
        // are loaded before the exam appears.
        assertEquals("A", new QuestionMakeRecordDAO().getByQuestionId("P1001", RecordType.EXAM_RECORD, "X9").getAnswer());
        QuestionBankView bank = bank(mock);
        assertEquals(View.VISIBLE, bank.findViewById(R.id.count_down_view).getVisibility());
        // 5400 − 600 = 4800 remaining; the window down to 4790 allows for the seconds that tick
        // while the screen loads.
        assertTrue(bank.getCurrentTime() <= 4800 && bank.getCurrentTime() > 4790);

        // Tapping the countdown pauses it; after 5 idle seconds the remaining time is unchanged.
        bank.findViewById(R.id.count_down_view).performClick();
        assertEquals("模考已暂停", text(bank, R.id.count_down_show_view));
        long paused = bank.getCurrentTime();
        idle(5000);
        assertEquals(paused, bank.getCurrentTime());
        // 继续考试 in the pause dialog restarts the countdown, so 10 idle seconds lower the remaining
        // time.
        pressDialogButton("考试已暂停，是否继续考试？", "继续考试");
        idle(10000);
        assertTrue(bank.getCurrentTime() < paused);

        // Time used is derived the same way the exam keeps it; for example, 4785 remaining gives
        // 615 used.
        long used = 5400 - bank.getCurrentTime();
        QuestionBankItemView page = page(mock, 2);
        ((ViewGroup) page.findViewById(R.id.tiku_options_container)).getChildAt(1).findViewById(R.id.option_layout).performClick();
        waitUntil(() -> new QuestionMakeRecordDAO().getByQuestionId("P1003", RecordType.EXAM_RECORD, "X9") != null);
        // The same JSONObject is read again after submit, so those later checks hold only if the
        // server changes this record in place.
        JSONObject exam = server.find("examRecords", "examId", "X9");
        // A one-second margin covers a tick between reading the clock and the answer being sent.
        assertTrue(Math.abs(exam.getIntValue("userExamDuration") - used) <= 1);
        assertEquals("P1003", exam.getString("makeQuestionId"));
        // correctNumber rises from the seeded 1 to 2, so this answer counted as correct.
        assertEquals(2, exam.getIntValue("correctNumber"));

        // Ten more seconds pass, so the time sent on submit differs from the time sent with the
        // answer.
        idle(10000);
        bank.getQuestionBankBottomView().findViewById(R.id.submit_paper_layout).performClick();
        // Read right after 交卷 is tapped and before the confirm, which is the moment the handed-in
        // time is taken from.
        long usedAtSubmit = 5400 - bank.getCurrentTime();
        Dialog confirm = ShadowDialog.getLatestDialog();
        pressDialogButton("是否确定交卷？", "确认");
        // The confirm dialog closes once 确认 is pressed.
        assertFalse(confirm.isShowing());
        waitUntil(mock::isFinishing);
        assertEquals(FINISHED, exam.getString("examStatus"));
        assertTrue(Math.abs(exam.getIntValue("userExamDuration") - usedAtSubmit) <= 1);
        // Of the three questions, two are right (P1001 and P1003) and P1002 is unanswered, giving
        // no mistakes and a score of 2.0 out of 3.
        assertEquals(0, exam.getIntValue("mistakeNumber"));
        assertEquals(2.0f, exam.getFloatValue("userScore"), 0.01f);
        // The result page opens in a WebView screen whose URL carries the examId.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UrlConstant.EXAM_RESULT_PAGE_URL + "?examId=X9", result.getStringExtra(WebViewExtend.WEBURLPATH));
        // get fetches the page itself, and its text carries the score computed above.
        assertTrue(get(result.getStringExtra(WebViewExtend.WEBURLPATH)).contains("得分：2.0 / 3"));
    }

    /** Job 26: a finished exam opens its result page; an unfinished one resumes at its question with its time. */
    @Test
    public void examRecords() throws Exception {
        // X8 is seeded as unfinished, then marked FINISHED directly in the server's list.
        unfinishedExam("X8", 0, null);
        server.find("examRecords", "examId", "X8").put("examStatus", FINISHED);
        // X9 resumes at P1002 with 1800 seconds used.
        unfinishedExam("X9", 1800, "P1002");
        ListView records = waitForList(open(ListModelActivity.class, R.raw.exam_record_list));
        // Row 0 is the unfinished X9 and row 1 the finished X8, as the list orders them.
        View resume = records.getAdapter().getView(0, null, records), finished = records.getAdapter().getView(1, null, records);
        assertTrue(text(finished, R.id.title_view).startsWith("已完成"));
        assertEquals("1", text(resume, R.id.total_number_view));

        // A finished record goes straight to its result page, not to the exam screen.
        finished.findViewById(R.id.exam_record_layout).performClick();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UrlConstant.EXAM_RESULT_PAGE_URL + "?examId=X8", result.getStringExtra(WebViewExtend.WEBURLPATH));

        resume.findViewById(R.id.exam_record_layout).performClick();
        Activity mock = openNext();
        waitForQuestions(mock, 3);
        // P1002 is the second of the three questions, so the pager resumes at index 1.
        assertEquals(1, ((ViewPager2) bank(mock).findViewById(R.id.question_bank_container)).getCurrentItem());
        // 5400 − 1800 = 3600 remaining, with the same loading margin as above.
        assertTrue(bank(mock).getCurrentTime() <= 3600 && bank(mock).getCurrentTime() > 3590);
    }

    /** Job 25 with the time all used: the countdown never ticks; a tap pauses it, 继续考试 resumes, and answers still go in. */
    @Test
    public void mockExamTimeUsedUp() throws Exception {
        // All 5400 seconds are used, so 0 remain and the countdown has nothing to tick.
        unfinishedExam("X9", 5400, null);
        Activity mock = openMockExam(5400);
        QuestionBankView bank = bank(mock);
        bank.findViewById(R.id.count_down_view).performClick();
        pressDialogButton("考试已暂停，是否继续考试？", "继续考试");
        // After resuming, the label reads 模考结束 rather than a time, yet the answer below is still
        // saved locally.
        assertEquals("模考结束", text(bank, R.id.count_down_show_view));
        ((ViewGroup) page(mock, 2).findViewById(R.id.tiku_options_container)).getChildAt(1).findViewById(R.id.option_layout).performClick();
        waitUntil(() -> new QuestionMakeRecordDAO().getByQuestionId("P1003", RecordType.EXAM_RECORD, "X9") != null);
    }

    /** The record title's tag set after the name (tagPosition after) is the part drawn as a picture. */
    @Test
    public void tagAfterContent() {
        // The attribute set gives tagPosition the value after, as the record list's title would
        // carry in XML.
        TagTextView title = new TagTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.tagPosition, "after").build());
        title.setContentAndTag("模考X9", "未完成");
        Spanned shown = (Spanned) title.getText();
        // The tag is the only ImageSpan, so it is taken as the first span found.
        ImageSpan tag = shown.getSpans(0, shown.length(), ImageSpan.class)[0];
        // 模考X9 is four characters, so the three-character tag 未完成 spans from 4 to 7, right after
        // the name with nothing between.
        assertEquals(4, shown.getSpanStart(tag));
        assertEquals(7, shown.getSpanEnd(tag));
    }

    /** An exam of A0001 on B001's first subject with its answer A to P1001 kept on the server. */
    private void unfinishedExam(String examId, int used, String makeQuestionId) {
        // One timestamp is used for both createTime and updateTime.
        long now = System.currentTimeMillis();
        // makeQuestionId goes through JSON.toJSONString, so null becomes a JSON null and a string
        // is quoted; examDuration is fixed at 5400 and totalScore at 3.
        server.list("examRecords").add(JSON.parseObject("{\"examId\":\"" + examId + "\",\"examName\":\"模考" + examId + "\",\"examStatus\":\"" + NOT_FINISHED
                + "\",\"examDuration\":5400,\"userExamDuration\":" + used + ",\"makeQuestionId\":" + JSON.toJSONString(makeQuestionId)
                + ",\"totalNumber\":3,\"totalScore\":3,\"correctNumber\":1,\"mistakeNumber\":0,\"relevanceId\":\"B001\",\"chapterId\":\"B001-1\","
                + "\"examType\":\"104201\",\"examTypeCode\":\"510101\",\"accountId\":\"A0001\"}"));
        // relevanceKey equals the examId, which links this answer to the exam, and its id is
        // derived from the examId so that seeding two exams does not collide.
        server.list("questionRecords").add(JSON.parseObject("{\"id\":\"R-" + examId + "\",\"accountId\":\"A0001\",\"questionId\":\"P1001\",\"answer\":\"A\","
                + "\"isCorrect\":\"100101\",\"recordType\":\"104002\",\"relevanceKey\":\"" + examId + "\",\"examTypeCode\":\"510101\","
                + "\"dataState\":\"103901\",\"createTime\":" + now + ",\"updateTime\":" + now + "}"));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens exam X9 of book B001 (5400 s) with used seconds already spent, once its three questions show. */
    private static Activity openMockExam(int used) throws Exception {
        // The exam screen is started from a throwaway activity, in the way the app's own screens
        // start it, with the duration, time used, book, chapter and exam id as extras.
        MakeQuestionExtend.initStart(Robolectric.buildActivity(Activity.class).setup().get(), MakeQuestionType.E_BOOK_MOCK_EXAM, "模考")
                .putIntent("duration", 5400).putIntent("userExamDuration", used).putIntent("bookId", "B001")
                .putIntent("relevanceKey", "X9").putIntent("bookChapterId", "B001-1").start();
        Activity mock = openNext();
        waitForQuestions(mock, 3);
        return mock;
    }

    private static QuestionBankView bank(Activity activity) {
        // The question bank view holds the pager, the countdown and the loaded questions.
        return activity.findViewById(R.id.question_bank_view);
    }

    private static void waitForQuestions(Activity activity, int count) throws Exception {
        // Waits for the exact count and then idles so the pages can lay out before being read.
        waitUntil(() -> bank(activity).getQuestionBankInfos() != null && bank(activity).getQuestionBankInfos().size() == count);
        idle(200);
    }

    private static QuestionBankItemView page(Activity activity, int i) throws Exception {
        // The pager's first child is its internal RecyclerView, whose holders are the question
        // pages.
        ViewPager2 pager = bank(activity).findViewById(R.id.question_bank_container);
        // Jumps without smooth scrolling, so the page is bound without an animation.
        bank(activity).setCurrentQuestionPosition(i, false);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The holder exists only once the pager has bound that position.
        waitUntil(() -> pages.findViewHolderForAdapterPosition(i) != null);
        return (QuestionBankItemView) pages.findViewHolderForAdapterPosition(i).itemView;
    }

    private static ListView waitForList(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both a shown list and at least one adapter row are required.
        waitUntil(() -> find(root, ListView.class) != null && find(root, ListView.class).getAdapter() != null
                && find(root, ListView.class).getAdapter().getCount() > 0);
        return find(root, ListView.class);
    }

    private static String tagText(Activity activity, String tag) {
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        // Gives null when no view carries the tag, which keeps waitUntil polling instead of
        // failing.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String get(String url) throws Exception {
        // With the \A delimiter, the whole body is one token, so next returns it all; an empty
        // body makes next throw.
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Collects every match and keeps the first in depth-first, pre-order order.
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> void collect(View root, Class<T> type, List<T> into) {
        // Only shown views count, so lists on hidden screens are skipped.
        if (type.isInstance(root) && root.isShown()) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    private static Activity openNext() throws Exception {
        // No extra condition; the last started activity is opened at once.
        return openNext(() -> true);
    }

    /** The activity the app asked for last (once ready), started as Android would. */
    private static Activity openNext(Callable<Boolean> ready) throws Exception {
        // ready is polled first, so an activity started late is not missed.
        waitUntil(ready);
        return JobTestSupport.openNext();
    }
}
