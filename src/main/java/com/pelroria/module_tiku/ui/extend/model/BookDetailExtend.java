/*
 * Backs the e-book detail screen. The user picks a chapter in a picker filled from the cached
 * book/detail result, and the mock exam button fills the event's params with the book and that
 * chapter. After the event succeeds, the question screen starts as an e-book mock exam, with the
 * response as its relevanceKey. chooseChapterInfo is the state shared by the picker, the params
 * step and the success step.
 */
package com.pelroria.module_tiku.ui.extend.model;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.ui.view.pickerview.OptionsPickerView;
import com.pelroria.commonlibrary.entity.engine.event.EventMessage;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.module_tiku.R;
import com.pelroria.module_tiku.entity.BookChapterInfo;
import com.pelroria.module_tiku.entity.BookInfo;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.utillibrary.util.EmptyUtils;

import java.util.List;

/**
 * <pre>
 *      @description  : 电子图书信息
 * </pre>
 */
public class BookDetailExtend extends BaseModelExtend implements View.OnClickListener {
    /**
     * Built on first use from the chapter list of that moment, then reused on later clicks.
     */
    private OptionsPickerView<BookChapterInfo> subjectPickerView;

    /**
     * Set by the picker; null until a chapter is chosen, which blocks the mock exam event.
     */
    private BookChapterInfo chooseChapterInfo;

    @Override
    protected void setListener() {
        super.setListener();
        getView(R.id.choose_exam_subject).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.choose_exam_subject) {
            showSubjectPickerView();
        }
    }

    @Override
    public boolean onBeforeEvent(View view, EventMessage eventMessage, JSONObject params, boolean isControlExec, Object... objects) {
        int id = view.getId();
        if (R.id.mock_exam_btn == id) {
            // Book data is read from the result cached for the book/detail request, not fetched
            // again.
            BookInfo bookInfo = (BookInfo) mModelBaseView.getRequestResult("book/detail");
            if (bookInfo == null) {
                showToast("图书信息加载未成功！");
                // Returns false without calling the base handler when the book or chapter is
                // missing.
                return false;
            }
            if (chooseChapterInfo == null) {
                showToast("请选择考试章节！");
                return false;
            }
            // params are filled in place so the event's request carries them; totalScore and
            // totalNumber both take getTotalNumber.
            params.put("bookId", bookInfo.getBookId());
            params.put("examDuration", bookInfo.getDuration());
            params.put("totalScore", bookInfo.getTotalNumber());
            params.put("totalNumber", bookInfo.getTotalNumber());
            params.put("chapterId", chooseChapterInfo.getChapterId());
            params.put("examType", DictConstants.ExamType.E_BOOK.getValue());
            // A book named A and a chapter named B give A-B-真题模考; the success step builds the same
            // name again.
            params.put("examName", bookInfo.getBookName() + "-" + chooseChapterInfo.getChapterName() + "-真题模考");
        }
        return super.onBeforeEvent(view, eventMessage, params, isControlExec, objects);
    }

    @Override
    public void onAfterEventSuccess(BaseRequestMsg requestMsg, String postUrl, int reCode, String reMessage, Object responseInfo, EventMessage eventMessage) {
        super.onAfterEventSuccess(requestMsg, postUrl, reCode, reMessage, responseInfo, eventMessage);
        BookInfo bookInfo = (BookInfo) mModelBaseView.getRequestResult("book/detail");
        if (bookInfo != null) {
            String examName = bookInfo.getBookName() + "-" + chooseChapterInfo.getChapterName() + "-真题模考";
            // The response's string form becomes relevanceKey, the user's exam duration starts at
            // 0, and the chapter id is passed as bookChapterId.
            MakeQuestionExtend.initStart(getContext(), MakeQuestionType.E_BOOK_MOCK_EXAM, examName)
                    .putIntent("duration", bookInfo.getDuration())
                    .putIntent("userExamDuration", 0)
                    .putIntent("bookId", bookInfo.getBookId())
                    .putIntent("relevanceKey", responseInfo.toString())
                    .putIntent("bookChapterId", chooseChapterInfo.getChapterId())
                    .start();
        }
    }

    /**
     * Shows a toast instead when book data is missing or has no chapters.
     */
    private void showSubjectPickerView() {
        BookInfo bookInfo = (BookInfo) mModelBaseView.getRequestResult("book/detail");
        if (bookInfo != null && EmptyUtils.isNotEmpty(bookInfo.getChapterInfos())) {
            List<BookChapterInfo> chapterInfos = bookInfo.getChapterInfos();
            if (subjectPickerView == null) {
                subjectPickerView = new OptionsPickerView<BookChapterInfo>(getContext())
                        .setTitle("考试科目")
                        .setPicker(chapterInfos)
                        .setOptionSelectListener((int options1, int options2, int options3) -> {
                            // options1 is the index into chapterInfos; only the first picker level
                            // is read.
                            chooseChapterInfo = chapterInfos.get(options1);
                            if (chooseChapterInfo != null) {
                                // The chosen chapter's name is shown in the view under
                                // shipping_time_show_view.
                                setViewValue(R.id.shipping_time_show_view, chooseChapterInfo.getChapterName());
                            }
                        })
                        .setCyclic(false);
            }
            subjectPickerView.show();
        } else {
            showToast("当前电子图书，暂无数据！");
        }
    }
}
