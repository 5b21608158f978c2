/*
 * Binds one exam record per row: an answered-question count, a title tagged by exam status, and a
 * tap whose destination depends on that status.
 */
package com.pelroria.module_tiku.adapter.book;

import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.commonlibrary.adapter.base.AutoIntoValAdapter;
import com.pelroria.commonlibrary.adapter.base.BaseViewHolder;
import com.pelroria.module_tiku.R;
import com.pelroria.module_tiku.entity.ExamRecordInfo;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.module_tiku.ui.extend.model.MakeQuestionExtend;
import com.pelroria.tikulibrary.view.textview.TagTextView;

public class ExamRecordAdapter extends AutoIntoValAdapter<ExamRecordInfo> {

    @Override
    public void convert(BaseViewHolder holder, int position, int itemViewType, ExamRecordInfo data) {
        super.convert(holder, position, itemViewType, data);

        // Both Integer getters unbox and are added before the empty string turns the sum into
        // text, so 7 correct plus 3 mistakes shows "10"; the record's totalNumber is not used
        // here.
        holder.setText(R.id.total_number_view,data.getCorrectNumber()+data.getMistakeNumber()+"");

        TagTextView view=holder.getView(R.id.title_view);
        // The stored status string becomes one enum value that sets the tag colour and tag text
        // and picks the tap branch below.
        DictConstants.ExamStatus status = DictConstants.ExamStatus.get(data.getExamStatus());
        view.setTagBgId(status.getTagBgId());
        view.setContentAndTag(data.getExamName(), status.getName());

        // Finished exams open the result page, others continue the mock exam
        holder.setClick(R.id.exam_record_layout, v -> {
            // status and data are captured when the row is bound and read when it is tapped; enum
            // constants are compared by identity.
            if (DictConstants.ExamStatus.FINISHED == status){
                WebViewExtend.start(mContext, "真题结果", UrlConstant.EXAM_RESULT_PAGE_URL + "?examId=" + data.getExamId());
            }else {
                // Some extras are renamed on the way: relevanceId goes as bookId, examId as
                // relevanceKey and chapterId as bookChapterId.
                MakeQuestionExtend.initStart(mContext, MakeQuestionType.E_BOOK_MOCK_EXAM, data.getExamName())
                        .putIntent("duration", data.getExamDuration())
                        .putIntent("userExamDuration", data.getUserExamDuration())
                        .putIntent("bookId", data.getRelevanceId())
                        .putIntent("makeQuestionId", data.getMakeQuestionId())
                        .putIntent("relevanceKey", data.getExamId())
                        .putIntent("bookChapterId", data.getChapterId())
                        .start();
            }
        });
    }
}
