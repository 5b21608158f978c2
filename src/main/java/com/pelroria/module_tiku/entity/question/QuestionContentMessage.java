/*
 * Holds one question as the backend supplies it: text, images, answer key, analysis, statistics,
 * chapter and knowledge classification, and its options. It serves this data to the shared
 * question library through IQuestionContentInfo. The user's answer, correctness and collection
 * flag are resolved lazily. getMakeRecordPO fetches the make record for questionId from makeExtend
 * once and caches it, and getMyAnswer, getIsCorrect and getAnswerStatus read through that cache.
 * isCollection asks makeExtend for the collection record. questionId and makeExtend must be set
 * before these getters are used; without makeExtend only the locally set values are seen.
 */
package com.pelroria.module_tiku.entity.question;

import com.pelroria.app_library.entity.base.BaseDataInfo;
import com.pelroria.app_library.po.QuestionCollectionPO;
import com.pelroria.app_library.po.QuestionMakeRecordPO;
import com.pelroria.app_library.utils.BasicUtils;
import com.pelroria.module_tiku.enums.AnswerType;
import com.pelroria.module_tiku.ui.extend.model.MakeQuestionExtend;
import com.pelroria.tikulibrary.enums.AnswerStatus;
import com.pelroria.tikulibrary.enums.QuestionAnswerType;
import com.pelroria.tikulibrary.inter.IQuestionContentInfo;
import com.pelroria.tikulibrary.utils.StringUtils;

import java.util.List;

public class QuestionContentMessage extends BaseDataInfo implements IQuestionContentInfo<QuestionOptionMessage> {
    private String questionId;
    private String questionTitle;
    private String questionImages;
    private String questionAnswer;
    private String questionAnswerType;
    private String questionAnalysis;
    private String questionAnalysisImages;
    /**
     * Local correctness flag, written by setIsCorrect and setCorrect; getIsCorrect only returns it
     * when no make record is available.
     */
    private String isCorrect;
    /**
     * Null means not yet resolved; isCollection() tries to fill it from makeExtend's collection
     * record.
     */
    private String isCollection;
    private Integer score;
    private Integer questionNumber;
    private Integer correctNumber;
    private Integer mistakeNumber;
    private Integer collectNumber;
    private Integer questionAnswerNumber;
    private String questionCommonTitle;
    private String questionCommonImages;
    private String questionStatus;
    private String isSuspectedReissue;
    private String isExercises;
    private String chapterId;
    private String chapterPids;
    private String chapterNames;
    private String examSubjectId;
    private String questionBookId;
    private String knowledgeId;
    private String knowledgePids;
    private String knowledgeNames;
    private String examTypeCode;
    private String questionTypeCode;
    private String questionTypeName;
    private List<QuestionOptionMessage> questionOptions;
    /**
     * Lookup source for make and collection records keyed by questionId; when null, every lazy
     * lookup is skipped and only local fields count.
     */
    private MakeQuestionExtend makeExtend;
    /**
     * Cache of the make record; null until getMakeRecordPO finds one or setMakeRecordPO supplies
     * it.
     */
    private QuestionMakeRecordPO makeRecordPO;
    /**
     * The user's answer; while empty, getMyAnswer falls back to the make record's answer.
     */
    private String myAnswer;

    @Override
    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionImages() {
        return questionImages;
    }

    public void setQuestionImages(String questionImages) {
        this.questionImages = questionImages;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getQuestionAnswerType() {
        return questionAnswerType;
    }

    public void setQuestionAnswerType(String questionAnswerType) {
        this.questionAnswerType = questionAnswerType;
    }

    public String getQuestionAnalysis() {
        return questionAnalysis;
    }

    public void setQuestionAnalysis(String questionAnalysis) {
        this.questionAnalysis = questionAnalysis;
    }

    public String getQuestionAnalysisImages() {
        return questionAnalysisImages;
    }

    public void setQuestionAnalysisImages(String questionAnalysisImages) {
        this.questionAnalysisImages = questionAnalysisImages;
    }

    public Integer getQuestionAnswerNumber() {
        return questionAnswerNumber;
    }

    public void setQuestionAnswerNumber(Integer questionAnswerNumber) {
        this.questionAnswerNumber = questionAnswerNumber;
    }

    @Override
    public String getQuestionCommonTitle() {
        return questionCommonTitle;
    }

    public void setQuestionCommonTitle(String questionCommonTitle) {
        this.questionCommonTitle = questionCommonTitle;
    }

    public String getQuestionCommonImages() {
        return questionCommonImages;
    }

    public void setQuestionCommonImages(String questionCommonImages) {
        this.questionCommonImages = questionCommonImages;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(Integer questionNumber) {
        this.questionNumber = questionNumber;
    }

    public Integer getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(Integer correctNumber) {
        this.correctNumber = correctNumber;
    }

    public Integer getMistakeNumber() {
        return mistakeNumber;
    }

    public void setMistakeNumber(Integer mistakeNumber) {
        this.mistakeNumber = mistakeNumber;
    }

    public Integer getCollectNumber() {
        return collectNumber;
    }

    public void setCollectNumber(Integer collectNumber) {
        this.collectNumber = collectNumber;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getIsSuspectedReissue() {
        return isSuspectedReissue;
    }

    public void setIsSuspectedReissue(String isSuspectedReissue) {
        this.isSuspectedReissue = isSuspectedReissue;
    }

    public String getIsExercises() {
        return isExercises;
    }

    public void setIsExercises(String isExercises) {
        this.isExercises = isExercises;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterPids() {
        return chapterPids;
    }

    public void setChapterPids(String chapterPids) {
        this.chapterPids = chapterPids;
    }

    public String getChapterNames() {
        return chapterNames;
    }

    public void setChapterNames(String chapterNames) {
        this.chapterNames = chapterNames;
    }

    public String getQuestionBookId() {
        return questionBookId;
    }

    public void setQuestionBookId(String questionBookId) {
        this.questionBookId = questionBookId;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgePids() {
        return knowledgePids;
    }

    public void setKnowledgePids(String knowledgePids) {
        this.knowledgePids = knowledgePids;
    }

    @Override
    public String getKnowledgeNames() {
        return knowledgeNames;
    }

    public void setKnowledgeNames(String knowledgeNames) {
        this.knowledgeNames = knowledgeNames;
    }

    public String getExamSubjectId() {
        return examSubjectId;
    }

    public void setExamSubjectId(String examSubjectId) {
        this.examSubjectId = examSubjectId;
    }

    public String getExamTypeCode() {
        return examTypeCode;
    }

    public void setExamTypeCode(String examTypeCode) {
        this.examTypeCode = examTypeCode;
    }

    public String getQuestionTypeCode() {
        return questionTypeCode;
    }

    public void setQuestionTypeCode(String questionTypeCode) {
        this.questionTypeCode = questionTypeCode;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    @Override
    public List<QuestionOptionMessage> getQuestionOptions() {
        return questionOptions;
    }

    public void setQuestionOptions(List<QuestionOptionMessage> questionOptions) {
        this.questionOptions = questionOptions;
    }

    public MakeQuestionExtend getMakeExtend() {
        return makeExtend;
    }

    public void setMakeExtend(MakeQuestionExtend makeExtend) {
        this.makeExtend = makeExtend;
    }

    /**
     * Only asks makeExtend while the cache is null, so a record set through setMakeRecordPO takes
     * precedence. If makeExtend returns null, the lookup is repeated on every call.
     */
    public QuestionMakeRecordPO getMakeRecordPO() {
        if(makeRecordPO == null && makeExtend != null) {
            makeRecordPO = makeExtend.getMakeRecordPO(questionId);
        }
        return makeRecordPO;
    }

    public void setMakeRecordPO(QuestionMakeRecordPO makeRecordPO) {
        this.makeRecordPO = makeRecordPO;
    }

    /**
     * Scans AnswerType in declaration order comparing codes: a stored "300502" yields
     * MULTIPLE_CHOICE. A null or unmatched code falls through to UNKNOWN, because equals is called
     * on the enum's code and not on the stored value.
     */
    @Override
    public QuestionAnswerType getAnswerType() {
        String questionAnswerType = this.getQuestionAnswerType();
        for (AnswerType type : AnswerType.values()) {
            if(type.getValue().equals(questionAnswerType)) {
                return type.getQuestionType();
            }
        }
        return QuestionAnswerType.UNKNOWN;
    }

    @Override
    public String getMyAnswer() {
        // An answer found in the record is copied into myAnswer and kept there until setMyAnswer
        // or clearMakeRecord replaces it.
        if(StringUtils.isEmpty(myAnswer)) {
            QuestionMakeRecordPO makeRecordPO = getMakeRecordPO();
            if(makeRecordPO != null) {
                myAnswer = makeRecordPO.getAnswer();
            }
        }
        return myAnswer;
    }

    @Override
    public void setMyAnswer(String answer) {
        this.myAnswer = answer;
    }

    /**
     * The make record's flag wins over the local field. So after setCorrect(true) the local value
     * stays hidden as long as a record exists, and the record's isCorrect is returned instead.
     */
    public String getIsCorrect() {
        QuestionMakeRecordPO makeRecordPO = getMakeRecordPO();
        if(makeRecordPO != null) {
            return makeRecordPO.getIsCorrect();
        }
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * Interface alias: the correct answer is the stored answer key.
     */
    @Override
    public String getCorrectAnswer() {
        return getQuestionAnswer();
    }

    @Override
    public boolean isCollection() {
        // The lookup runs only while the flag is null. A value set through setIsCollection, or one
        // already resolved, is never refreshed. When no collection record exists the flag stays
        // null and the lookup repeats.
        if(isCollection == null && makeExtend != null) {
            QuestionCollectionPO collectionPO = makeExtend.getCollectionPO(questionId);
            if(collectionPO != null) {
                isCollection = collectionPO.getIsCollection();
            }
        }
        // A null flag goes to BasicUtils.isEnable as it is, so the result for "never looked up"
        // depends on that helper.
        return BasicUtils.isEnable(isCollection);
    }

    @Override
    public String getAnswerAnalysis() {
        return getQuestionAnalysis();
    }

    /**
     * Auto-unboxing the Integer means a null questionAnswerNumber throws NullPointerException
     * here.
     */
    @Override
    public int getAnswerNumber() {
        return getQuestionAnswerNumber();
    }

    @Override
    public void setCorrect(boolean correct) {
        // Stores the flag in the same string form that BasicUtils.isEnable reads back in
        // getAnswerStatus and isCollection.
        isCorrect = BasicUtils.getEnableCode(correct);
    }

    /**
     * Three-way result from getIsCorrect. Null (no record and nothing set locally) gives
     * NOT_ANSWER. A value isEnable accepts gives CORRECT. Any other non-null value, including an
     * empty string, counts as MISTAKE.
     */
    @Override
    public AnswerStatus getAnswerStatus() {
        String isCorrect = getIsCorrect();
        if(isCorrect == null) {
            return AnswerStatus.NOT_ANSWER;
        }
        if(BasicUtils.isEnable(isCorrect)) {
            return AnswerStatus.CORRECT;
        }
        return AnswerStatus.MISTAKE;
    }

    /**
     * Resets the locally held answer and correctness and drops the cached make record, so the
     * cleared answer does not come back from it. The collection flag is left unchanged.
     */
    @Override
    public void clearMakeRecord() {
        myAnswer = null;
        isCorrect = null;
        makeRecordPO = null;
    }
}
