/*
 * Holds one answer option of a question: its label, content, image, correctness flag, pick count
 * and owning questionId. The library reads it through IQuestionOptionInfo, with the string
 * correctness flag turned into a boolean.
 */
package com.pelroria.module_tiku.entity.question;

import com.pelroria.app_library.entity.base.BaseDataInfo;
import com.pelroria.app_library.utils.BasicUtils;
import com.pelroria.tikulibrary.inter.IQuestionOptionInfo;

public class QuestionOptionMessage extends BaseDataInfo implements IQuestionOptionInfo {
    private String optionId;
    private String optionAnswer;
    private String optionContent;
    private String optionImage;
    /**
     * Kept in the backend's string flag form; read as a boolean only through isCorrect().
     */
    private String isCorrect;
    /**
     * Stored as a string, exactly as received, not as a number.
     */
    private String chooseNumber;
    private String questionId;

    @Override
    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    @Override
    public String getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(String optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

    @Override
    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public String getOptionImage() {
        return optionImage;
    }

    public void setOptionImage(String optionImage) {
        this.optionImage = optionImage;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getChooseNumber() {
        return chooseNumber;
    }

    public void setChooseNumber(String chooseNumber) {
        this.chooseNumber = chooseNumber;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Delegates to BasicUtils.isEnable, so it uses the same flag convention as the question-level
     * isCorrect and isCollection.
     */
    @Override
    public boolean isCorrect() {
        return BasicUtils.isEnable(getIsCorrect());
    }
}
