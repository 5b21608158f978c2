/*
 * Runs a question-answering screen. It reads the practice mode and its parameters from the
 * launching intent, loads a question list from the mode's API into a question bank view, and
 * reports each committed answer to the mode's answer API. Answer results, collection toggles,
 * record clearing and paper submission come back through onExtendRequestSuccess, keyed by request
 * name; that method updates user counters and the local record and collection tables. initData
 * already uses bankView, so initView must have run before it. makeRequestParams is one object,
 * reused by every answer request.
 */
package com.pelroria.module_tiku.ui.extend.model;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelroria.app_library.constants.DictConstants;
import com.pelroria.app_library.constants.UrlConstant;
import com.pelroria.app_library.dao.QuestionCollectionDAO;
import com.pelroria.app_library.dao.QuestionMakeRecordDAO;
import com.pelroria.app_library.data.UserInfoManager;
import com.pelroria.app_library.entity.base.StudyCardUserInfo;
import com.pelroria.app_library.entity.exam.ExamTypeUserInfo;
import com.pelroria.app_library.entity.user.ExaminationUserInfo;
import com.pelroria.app_library.po.QuestionCollectionPO;
import com.pelroria.app_library.po.QuestionMakeRecordPO;
import com.pelroria.app_library.ui.extend.WebViewExtend;
import com.pelroria.app_library.ui.extend.base.BaseModelExtend;
import com.pelroria.app_library.ui.view.invite.InviteUserDialog;
import com.pelroria.app_library.utils.BasicUtils;
import com.pelroria.commonlibrary.entity.engine.request.RequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.base.BaseRequestMsg;
import com.pelroria.commonlibrary.entity.engine.request.network.NetWorkRequestMsg;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.emnu.CommonButtonType;
import com.pelroria.commonlibrary.ui.dialog.impl.CommonDialogClickListener;
import com.pelroria.commonlibrary.ui.view.engineview.listmodel.ListModelBaseView;
import com.pelroria.commonlibrary.util.ActivityUtils;
import com.pelroria.commonlibrary.util.DialogUtil;
import com.pelroria.module_tiku.R;
import com.pelroria.module_tiku.adapter.ExamKnowledgeAdapter;
import com.pelroria.module_tiku.entity.question.QuestionContentMessage;
import com.pelroria.module_tiku.enums.MakeQuestionType;
import com.pelroria.module_tiku.sync.SyncRecordFactory;
import com.pelroria.ormlibrary.impl.SqlExecutor;
import com.pelroria.tikulibrary.enums.FirstLastStatus;
import com.pelroria.tikulibrary.enums.QuestionAnswerType;
import com.pelroria.tikulibrary.enums.QuestionView;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.inter.OnQuestionBankListener;
import com.pelroria.tikulibrary.view.question.QuestionBankBottomView;
import com.pelroria.tikulibrary.view.question.QuestionBankItemView;
import com.pelroria.tikulibrary.view.question.QuestionBankView;
import com.pelroria.tikulibrary.view.question.options.choose.ChooseOptionHolder;
import com.pelroria.tikulibrary.view.question.options.choose.ChooseOptionItemHolder;
import com.pelroria.tikulibrary.view.question.options.inter.IOptionHolder;
import com.pelroria.utillibrary.util.ActivityHelper;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.StringUtils;

import java.util.List;

/**
 * 做题扩展类
 */
public class MakeQuestionExtend extends BaseModelExtend<List<IQuestionContentInfo>> implements OnQuestionBankListener<QuestionContentMessage> {
    /**
     * Local store of answer records, read by getMakeRecordPO and written after each accepted
     * answer.
     */
    private QuestionMakeRecordDAO makeRecordDAO;
    /**
     * Local store of collected questions, read by getCollectionPO and updated after a collection
     * toggle succeeds.
     */
    private QuestionCollectionDAO collectionDAO;
    private MakeQuestionType makeType;
    /**
     * Shared params for every MAKE_QUESTION request. initData builds them, execQuestion and
     * onCommitAnswer change them, and a key set by one answer stays until a later call overwrites
     * it.
     */
    private JSONObject makeRequestParams;
    /**
     * Params for the question-list request, copied from the intent extras named by the mode's
     * param keys. They stay null when the mode lists no keys, until execQuestion replaces them.
     */
    private JSONObject requestParams;
    private QuestionBankView bankView;
    private QuestionBankBottomView bottomView;
    private String knowledgeId, questionName, makeQuestionId, relevanceKey;
    /**
     * Exam length and time already used, both from the intent. getExamDuration subtracts them, and
     * either may be null.
     */
    private Integer duration, userExamDuration;

    @Override
    protected void initView() {
        super.initView();
        bankView = findViewById(R.id.question_bank_view);
        // The bottom bar belongs to the bank view, so the bank view must be found first.
        bottomView = bankView.getQuestionBankBottomView();
    }

    @Override
    protected void initData() {
        super.initData();
        makeRecordDAO = new QuestionMakeRecordDAO();
        collectionDAO = new QuestionCollectionDAO();
        // Each extra is cast to its expected type, so an extra of another type throws
        // ClassCastException here.
        knowledgeId = (String) getIntentData("knowledgeId");
        questionName = (String) getIntentData("questionName");
        makeQuestionId = (String) getIntentData("makeQuestionId");
        relevanceKey = (String) getIntentData("relevanceKey");
        duration = (Integer) getIntentData("duration");
        userExamDuration = (Integer) getIntentData("userExamDuration");
        // The mode drives the title, the list and answer URLs, the record type, the answering mode
        // and the sync behaviour.
        makeType = (MakeQuestionType) mIntent.getSerializableExtra("makeType");
        if (makeType != null) {
            setTitle(makeType.getTitleName());
            String[] paramKeys = makeType.getParamKeys();
            if (EmptyUtils.isNotEmpty(paramKeys)) {
                // Every listed key is put into the params even when its extra is absent, in which
                // case the value is null.
                requestParams = new JSONObject();
                for (String paramKey : paramKeys) {
                    requestParams.put(paramKey, getIntentData(paramKey));
                }
            }
        }
        makeRequestParams = new JSONObject();
        // The record type goes with every answer, so the server files it under this mode's
        // records.
        makeRequestParams.put("recordType", makeType.getRecordType().getValue());
        if (!StringUtils.isEmpty(knowledgeId)) {
            makeRequestParams.put("makeKnowledgeId", knowledgeId);
        }
        if (!StringUtils.isEmpty(questionName)) {
            makeRequestParams.put("makeKnowledgeName", questionName);
        }
        if (!StringUtils.isEmpty(relevanceKey)) {
            makeRequestParams.put("relevanceKey", relevanceKey);
        }
        // The answering mode is set before any questions arrive, so the first page already uses
        // it.
        bankView.setMakeQuestionMode(makeType.getMakeMode().getMakeQuestionMode());
        initRecord();
    }

    /**
     * Only runs when the mode names a sync model. SyncRecordFactory syncs records for this record
     * type from the intent, and the listener then refreshes the pages so they read the synced
     * records.
     */
    private void initRecord() {
        String syncExecModel = makeType.getSyncExecModel();
        if (!StringUtils.isEmpty(syncExecModel)) {
            SyncRecordFactory recordFactory = new SyncRecordFactory(getContext());
            recordFactory.sync(syncExecModel, makeType.getRecordType(), mIntent);
            recordFactory.setOnSyncListener(() -> bankView.notifyPageAdapter());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        bankView.setOnQuestionBankListener(this);
    }

    /**
     * Replaces the list parameters and runs the list request again; later answers go to the new
     * point. requestParams must not be null, because knowledgeId is read from it.
     */
    public void execQuestion(String questionName, JSONObject requestParams) {
        this.questionName = questionName;
        this.requestParams = requestParams;
        this.knowledgeId = requestParams.getString("knowledgeId");
        makeRequestParams.put("makeKnowledgeId", knowledgeId);
        makeRequestParams.put("makeKnowledgeName", questionName);
        mModelBaseView.execRequestMsg();
    }

    @Override
    public boolean onBeforeExecRequest(RequestMsg requestMsg) {
        // Requests without a network part pass through unchanged.
        NetWorkRequestMsg networkRequest = requestMsg.getNetwordRequest();
        if (networkRequest != null) {
            // The list comes from the mode's API, with the knowledge-point or paper params set in
            // initData or execQuestion.
            networkRequest.setServeUrl(makeType.getApiUrl());
            networkRequest.putRequestParam(this.requestParams);
        }
        return super.onBeforeExecRequest(requestMsg);
    }

    @Override
    public boolean onBeforeRequestSuccess(BaseRequestMsg requestMsg, String jsonData, int code, String requestInfo, List<IQuestionContentInfo> questionInfos) {
        // Each QuestionContentMessage is given a reference to this extend before the view receives
        // the list. Other implementations of the interface are left as they are.
        if (EmptyUtils.isNotEmpty(questionInfos)) {
            for (IQuestionContentInfo questionInfo : questionInfos) {
                if (questionInfo instanceof QuestionContentMessage) {
                    ((QuestionContentMessage) questionInfo).setMakeExtend(this);
                }
            }
        }
        // Only the mock exam runs a countdown. It starts from getExamDuration, e.g. a duration of
        // 120 with 45 already used gives 75.
        if (MakeQuestionType.E_BOOK_MOCK_EXAM == makeType) {
            bankView.setCountDownMinute(getExamDuration());
        }
        bankView.initData(questionInfos, questionName, makeQuestionId, makeType.getMakeMode().getMakeQuestionMode());
        return super.onBeforeRequestSuccess(requestMsg, jsonData, code, requestInfo, questionInfos);
    }

    @Override
    public void onStartCountDown() {

    }

    @Override
    public void onStopCountDown() {

    }

    /**
     * The dialog cannot be cancelled and its left button is hidden, so the paused exam resumes
     * only through "继续考试".
     */
    @Override
    public void onPauseCountDown(long millSeconds) {
        CommonModelDialogBuilder dialogBuilder = DialogUtil.showMessageDialog(getContext(), "提示", "考试已暂停，是否继续考试？", "继续考试", (builder, dialog, btnText) -> {
            bankView.continueExam();
            builder.dismiss();
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.hideButton(CommonButtonType.LEFT_BUTTON);
    }

    @Override
    public void onCountDowning(long hms) {

    }

    @Override
    public boolean onPause() {
        // Guarded because bankView is only set in initView.
        if (bankView != null)
            bankView.onPause();
        return super.onPause();
    }

    @Override
    public boolean onDestroy() {
        if (bankView != null)
            bankView.onDestroy();
        return super.onDestroy();
    }

    /**
     * Only the exercise mode has a catalog: a list built from the exam_know_chapter raw model
     * without its own title bar. The cast assumes that model's adapter is an ExamKnowledgeAdapter,
     * which is handed this extend. Every other mode returns null.
     */
    @Override
    public View initCatalogView() {
        if (MakeQuestionType.EXERCISE_QUESTION == makeType) {
            ListModelBaseView listModelBaseView = new ListModelBaseView(getContext());
            Intent intent = new Intent();
            intent.putExtra("ISSHOWMODELTITLEBAR", false);
            intent.putExtra("FILENAMEMODEL", R.raw.exam_know_chapter);
            listModelBaseView.initData(intent);
            ExamKnowledgeAdapter adapter = (ExamKnowledgeAdapter) listModelBaseView.getAdapter();
            adapter.setMakeQuestionExtend(this);
            return listModelBaseView;
        }
        return null;
    }

    /**
     * Dispatches each bottom-bar action. Clearing and submitting ask for confirmation first;
     * collecting and error correction act at once.
     */
    @Override
    public void onQuestionViewClick(QuestionView questionView, IQuestionContentInfo questionInfo) {
        if (QuestionView.CLEAR_QUESTION_RECORD_VIEW == questionView) {
            DialogUtil.showMessageDialog(mContext, "提示", "大侠，是否清空当前考点下的做题记录，重新来过？", "确定", new CommonDialogClickListener() {
                @Override
                public void onClick(CommonModelDialogBuilder builder, Dialog dialog, String btnText) {
                    JSONObject params = new JSONObject();
                    // Clears the current knowledge point, which execQuestion may have changed
                    // since launch. The counters and local rows are adjusted when the request
                    // succeeds.
                    params.put("knowledgeId", knowledgeId);
                    mModelBaseView.execExtendRequestInfo("CLEAR_QUESTION_RECORD", params);
                    builder.dismiss();
                }
            });
        } else if (QuestionView.COLLECT_VIEW == questionView) {
            JSONObject params = new JSONObject();
            params.put("questionId", questionInfo.getQuestionId());
            // Sends the flipped state. The local flag is only flipped once the request succeeds.
            params.put("isCollection", !questionInfo.isCollection());
            mModelBaseView.execExtendRequestInfo("COLLECTION_QUESTION", params);
        } else if (QuestionView.CATALOG_VIEW == questionView) {

        } else if (QuestionView.ERROR_CORRECTION_VIEW == questionView) {
            // Opens the error-correction model screen for the current question.
            ActivityUtils.init(mContext, ModelActivity.class).putIntent("questionId", questionInfo.getQuestionId()).putIntent("FILENAMEMODEL", R.raw.error_correction).start();
        } else if (QuestionView.SUBMIT_PAPER_VIEW == questionView) {
            // The countdown is paused before the confirmation dialog, so the open dialog does not
            // eat exam time.
            bankView.pauseExam();
            DialogUtil.showMessageDialog(getContext(), "提示", "是否确定交卷？", "确认", new CommonDialogClickListener() {
                @Override
                public void onClick(CommonModelDialogBuilder builder, Dialog dialog, String btnText) {
                    submitPaper();
                    builder.dismiss();
                }
            });
        }
    }

    @Override
    public void onFirstLastQuestion(FirstLastStatus status) {
    }

    /**
     * Self-graded answers are committed only after the user confirms. Here isCorrect true asks
     * "是否确认本题回答正确?".
     */
    @Override
    public void onReplyQuestionConfirm(QuestionBankItemView itemView, QuestionContentMessage questionInfo, boolean isCorrect) {
        String msg = "是否确认本题回答" + (isCorrect ? "正确?" : "错误?");
        DialogUtil.showMessageDialog(mContext, "提示", msg, "确定", (builder, dialog, btnText) -> {
            itemView.commitAnswer(isCorrect);
            builder.dismiss();
        });
    }

    @Override
    public void onChoiceOption(QuestionBankItemView itemView, QuestionContentMessage questionInfo, ChooseOptionItemHolder itemHolder) {

    }

    @Override
    public void onCommitAnswer(QuestionBankItemView itemView, QuestionContentMessage questionInfo, IOptionHolder optionHolder) {
        // These overwrite the previous answer's values in the shared params.
        makeRequestParams.put("answer", questionInfo.getMyAnswer());
        makeRequestParams.put("isCorrect", questionInfo.getIsCorrect());
        makeRequestParams.put("questionId", questionInfo.getQuestionId());
        // Only multiple-choice answers carry chosen option ids, and for those the option holder is
        // cast to ChooseOptionHolder. Other answers set null (a null param is not sent), which
        // also clears the ids an earlier answer left in the reused params and request.
        if (questionInfo.getAnswerType() == QuestionAnswerType.MULTIPLE_CHOICE) {
            // Only multiple-choice answers carry chosen option ids, so only for those is the
            // holder cast to ChooseOptionHolder.
            makeRequestParams.put("chooseOptionIds", ((ChooseOptionHolder) optionHolder).getChooseOptionIds());
        } else {
            makeRequestParams.put("chooseOptionIds", null);
        }
        // Mock exams also send time used, as getExamDuration minus bankView.getCurrentTime(): with
        // 75 and 50 that is 25.
        if (MakeQuestionType.E_BOOK_MOCK_EXAM == makeType) {
            makeRequestParams.put("userExamDuration", getExamDuration() - bankView.getCurrentTime());
        }
        mModelBaseView.execExtendRequestInfo("MAKE_QUESTION", makeRequestParams);
    }

    @Override
    public boolean onBeforeExtendRequest(RequestMsg requestMsg, String key, JSONObject jsonObject, Object... objects) {
        // Only answer requests are pointed at the mode's answer URL here. Other keys keep whatever
        // the base implementation gives them.
        if ("MAKE_QUESTION".equals(key)) {
            NetWorkRequestMsg networkRequest = requestMsg.getNetwordRequest();
            if (networkRequest != null) {
                networkRequest.putRequestParam(jsonObject);
                networkRequest.setServeUrl(makeType.getMakeApiUrl());
            }
        }
        return super.onBeforeExtendRequest(requestMsg, key, jsonObject, objects);
    }

    @Override
    public void onExtendRequestSuccess(BaseRequestMsg requestMsg, String key, String jsonData, int code, String requestInfo, Object data, Object... objects) {
        // The base handling runs before the key-specific updates below.
        super.onExtendRequestSuccess(requestMsg, key, jsonData, code, requestInfo, data, objects);
        if ("MAKE_QUESTION".equals(key)) {
            ExaminationUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null) {
                // Correctness is read back from the params that were sent, not from the response.
                // The value is cast to String.
                boolean isCorrect = BasicUtils.isEnable((String) requestMsg.getRequestParam("isCorrect"));
                // Global counters count every accepted answer.
                userInfo.setTotalMakeNumber(userInfo.getTotalMakeNumber() + 1);
                if (isCorrect) {
                    userInfo.setTotalCorrectNumber(userInfo.getTotalCorrectNumber() + 1);
                }
                // Exercise mode raises the exam type's answered and correct counts. Mistake mode
                // raises only the correct count, so a right mistake redo gives correct +1 and
                // answered unchanged. Both modes store the last question and knowledge point on
                // the exam type.
                if (MakeQuestionType.EXERCISE_QUESTION == makeType || MakeQuestionType.MISTAKE_QUESTION == makeType) {
                    ExamTypeUserInfo userExamType = userInfo.getUserExamType();
                    if (userExamType != null) {
                        if (MakeQuestionType.EXERCISE_QUESTION == makeType) {
                            userExamType.setTotalMakeNumber(userExamType.getTotalMakeNumber() + 1);
                        }
                        if (isCorrect) {
                            userExamType.setTotalCorrectNumber(userExamType.getTotalCorrectNumber() + 1);
                        }
                        userExamType.setMakeQuestionId((String) requestMsg.getRequestParam("questionId"));
                        userExamType.setMakeKnowledgeId(knowledgeId);
                        userExamType.setMakeKnowledgeName(questionName);
                    }
                }
                UserInfoManager.getInstance().updateUserInfo(userInfo);
                // Only exercise answers send UPDATE_MAKE_KNOWLEDGE.
                if (MakeQuestionType.EXERCISE_QUESTION == makeType) {
                    mBroadCastUtils.sendBroadCast("UPDATE_MAKE_KNOWLEDGE");
                }
            }
            // The returned record is saved locally even when no user info exists; a failed save is
            // ignored.
            try {
                makeRecordDAO.saveMakeRecord((QuestionMakeRecordPO) data, makeType.getRecordType());
            } catch (Exception e) {

            }
        } else if ("CLEAR_QUESTION_RECORD".equals(key)) {
            // All clearing steps below run only when an exam type is stored.
            ExamTypeUserInfo userExamType = UserInfoManager.getInstance().getUserExamType();
            if (userExamType != null) {
                JSONObject jsonObject = (JSONObject) data;
                userExamType.setMakeQuestionId(makeQuestionId);
                // Subtracts the server's counts of removed records, e.g. 50 answered minus count
                // 12 leaves 38.
                userExamType.setTotalMakeNumber(userExamType.getTotalMakeNumber() - jsonObject.getIntValue("count"));
                userExamType.setTotalCorrectNumber(userExamType.getTotalCorrectNumber() - jsonObject.getIntValue("correctCount"));
                UserInfoManager.getInstance().updateUserExamType(userExamType);
                // The server has marked the point's records deleted; mark the local ones too, or
                // the reset questions would find their answers again.
                ContentValues values = new ContentValues();
                values.put("data_state", DictConstants.DataState.DELETE.getValue());
                // Only NORMAL rows of this record type for the loaded questions are flipped, so
                // other modes' records survive.
                for (IQuestionContentInfo questionInfo : bankView.getQuestionBankInfos()) {
                    SqlExecutor.newInstance().update(QuestionMakeRecordPO.TABLE_NAME, values, "question_id = ? AND record_type = ? AND data_state = ?",
                            questionInfo.getQuestionId(), makeType.getRecordType().getValue(), DictConstants.DataState.NORMAL.getValue());
                }
                // Resets the pages after the local rows are marked deleted.
                bankView.resetMakeQuestion();
            }
        } else if ("COLLECTION_QUESTION".equals(key)) {
            try {
                // Flips the question being shown and redraws the bottom bar, then stores the
                // returned collection row. A failure, such as a failed cast, is ignored.
                QuestionContentMessage doingQuestionBank = (QuestionContentMessage) bankView.getDoingQuestionBank();
                if (doingQuestionBank != null) {
                    doingQuestionBank.setIsCollection(BasicUtils.getEnableCode(!doingQuestionBank.isCollection()));
                    bankView.getQuestionBankBottomView().updateView(doingQuestionBank);
                }
                collectionDAO.saveOrUpdate((QuestionCollectionPO) data);
            } catch (Exception e) {
            }
        } else if ("SUBMIT_PAPER".equals(key)) {
            // The paper is taken: its result page (the exam's id is relevanceKey) replaces the exam.
            WebViewExtend.start(mContext, "真题结果", UrlConstant.EXAM_RESULT_PAGE_URL + "?examId=" + relevanceKey);
            finish();
        }
    }

    @Override
    public void onExtendRequestError(BaseRequestMsg requestMsg, String key, String jsonData, int code, Object status, String requestInfo, Object data, Object... objects) {
        // The base error handling runs first. Only answer errors get extra handling.
        super.onExtendRequestError(requestMsg, key, jsonData, code, status, requestInfo, data, objects);
        if ("MAKE_QUESTION".equals(key)) {
            showToast(requestInfo);
            // Status "8003" carries a StudyCardUserInfo payload, which is re-parsed from data and
            // shown in an InviteUserDialog. Every answer error also shows the server message as a
            // toast.
            if ("8003".equals(status.toString())) {
                StudyCardUserInfo userInfo = JSON.parseObject(JSON.toJSONString(data), StudyCardUserInfo.class);
                new InviteUserDialog(getActivity()).initData(userInfo).show();
            }
        }
    }

    /**
     * Does nothing when no popup exists.
     */
    public void dismissCatalogPopup() {
        if (bankView != null && bankView.getCatalogPopup() != null) {
            bankView.getCatalogPopup().dismiss();
        }
    }

    /**
     * Remaining exam time: duration minus time already used, e.g. 120 − 45 = 75. It is null when
     * either value is missing.
     */
    public Integer getExamDuration() {
        if (duration != null && userExamDuration != null) {
            return duration - userExamDuration;
        }
        return null;
    }

    public QuestionMakeRecordPO getMakeRecordPO(String questionId) {
        // A mistake is redone on a blank page: its wrong record would close it to answers.
        if (MakeQuestionType.MISTAKE_QUESTION == makeType) {
            return null;
        }
        // Records are looked up by question, record type and relevanceKey, so the same question
        // under another key has a separate record.
        return makeRecordDAO.getByQuestionId(questionId, makeType.getRecordType(), relevanceKey);
    }

    /**
     * Collection state depends only on the question, not on the mode.
     */
    public QuestionCollectionPO getCollectionPO(String questionId) {
        return collectionDAO.getByQuestionId(questionId);
    }

    public MakeQuestionType getMakeType() {
        return makeType;
    }

    /**
     * Called after the submit dialog is confirmed. Success opens the result page and finishes this
     * screen.
     */
    public void submitPaper() {
        JSONObject params = new JSONObject();
        // Sends the time used: the userExamDuration read from the intent plus this sitting's time.
        params.put("userExamDuration", userExamDuration + getExamDuration() - bankView.getCurrentTime());
        // Example: duration 120, userExamDuration 30 and current time 50 give 30 + 90 − 50 = 70,
        // which equals duration minus current time.
        mModelBaseView.execExtendRequestInfo("SUBMIT_PAPER", params);
    }

    /**
     * Returns an unstarted helper for ModelActivity with the make_question model, the mode and the
     * knowledge name. Callers add any extras the mode's param keys need, then call start().
     */
    public static ActivityHelper initStart(Context context, MakeQuestionType makeType, String makeKnowledgeName) {
        return ActivityUtils.init(context, ModelActivity.class).putIntent("FILENAMEMODEL", R.raw.make_question).putIntent("makeType", makeType).putIntent("questionName", makeKnowledgeName);
    }

}
