/*
 * Describes each question-set screen: the API path that lists its questions, the API path that
 * submits answers, the make mode, the record type, the display title and the request parameter
 * keys. Some constants also carry a sync model name. Constants that only show questions
 * (MakeMode.WATCH) have an empty make path.
 */
package com.pelroria.module_tiku.enums;

import com.pelroria.app_library.constants.DictConstants;

public enum MakeQuestionType {
    /**
     * These four constants use the constructor without syncExecModel, so getSyncExecModel returns
     * null for them.
     */
    EXERCISE_QUESTION("question/knowledge/list", "question/make/practice", MakeMode.EXERCISE, DictConstants.RecordType.EXERCISE_QUESTION, "考点练习", "knowledgeId"),
    COLLECTION_QUESTION("question/get_collection_question", "", MakeMode.WATCH, DictConstants.RecordType.EXERCISE_QUESTION, "我的收藏", "knowledgeId"),
    MISTAKE_QUESTION("question/get_mistake_question", "question/make/practice", MakeMode.MISTAKE_EXERCISE, DictConstants.RecordType.EXERCISE_QUESTION, "我的错题", "knowledgeId"),
    AI_GROUP_QUESTION("question/get_ai_group_question", "question/make/practice", MakeMode.AI_GROUP_EXERCISE, DictConstants.RecordType.AI_MAKE_UP_QUESTION, "智能组题", "makeNumber", "questionTypes", "questionSource"),
    /**
     * The three E_BOOK constants use the longer constructor, which Java selects because the third
     * argument is a String rather than a MakeMode.
     */
    E_BOOK_MOCK_EXAM("question/book/list", "question/make/exam", "sync_exam_question_record", MakeMode.MOCK_EXAM, DictConstants.RecordType.EXAM_RECORD, "真题模考", "bookChapterId", "bookId", "relevanceKey"),
    E_BOOK_MOCK_EXAM_MISTAKES_WATCH("question/book/mistake/list", "", "sync_exam_question_record", MakeMode.WATCH, DictConstants.RecordType.EXAM_RECORD, "错题解析", "examId"),
    E_BOOK_MOCK_EXAM_WATCH("question/book/list", "", "sync_exam_question_record", MakeMode.WATCH,DictConstants.RecordType.EXAM_RECORD, "真题解析", "bookChapterId", "bookId", "relevanceKey");
    private String apiUrl;
    private String makeApiUrl;
    private MakeMode makeMode;
    private DictConstants.RecordType recordType;
    private String titleName;
    /**
     * The varargs array given to the constructor, returned as it is by getParamKeys; callers share
     * that one array.
     */
    private String[] paramKeys;
    /**
     * Null unless the constant was built with the longer constructor.
     */
    private String syncExecModel;

    MakeQuestionType(String apiUrl, String makeApiUrl, MakeMode makeMode, DictConstants.RecordType recordType, String titleName, String... paramKeys) {
        this.apiUrl = apiUrl;
        this.makeApiUrl = makeApiUrl;
        this.makeMode = makeMode;
        this.recordType = recordType;
        this.titleName = titleName;
        this.paramKeys = paramKeys;
    }

    /**
     * Assigns the same fields as the shorter constructor, plus syncExecModel.
     */
    MakeQuestionType(String apiUrl, String makeApiUrl, String syncExecModel, MakeMode makeMode, DictConstants.RecordType recordType, String titleName, String... paramKeys) {
        this.apiUrl = apiUrl;
        this.makeApiUrl = makeApiUrl;
        this.titleName = titleName;
        this.makeMode = makeMode;
        this.syncExecModel = syncExecModel;
        this.recordType = recordType;
        this.paramKeys = paramKeys;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getMakeApiUrl() {
        return makeApiUrl;
    }

    public String getSyncExecModel() {
        return syncExecModel;
    }

    public String getTitleName() {
        return titleName;
    }

    public MakeMode getMakeMode() {
        return makeMode;
    }

    public DictConstants.RecordType getRecordType() {
        return recordType;
    }

    /**
     * Returns the stored array itself, so a change made by a caller shows up for every later user
     * of the constant.
     */
    public String[] getParamKeys() {
        return paramKeys;
    }
}
