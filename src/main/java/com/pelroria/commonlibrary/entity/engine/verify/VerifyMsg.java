/*
 * Holds the checks for one input value: its name and code, whether emptiness is checked along with
 * the hint to show, and a regular expression with its failure hint. initData resolves the five
 * text fields through StringHelper. isVerifyEmpty is set only by its setter and defaults to false.
 */
package com.pelroria.commonlibrary.entity.engine.verify;

import com.pelroria.commonlibrary.entity.base.BaseObj;
import com.pelroria.utillibrary.util.res.StringHelper;

public class VerifyMsg extends BaseObj {
    private String verifyName;
    private String verifyCode;
    private boolean isVerifyEmpty = false;
    private String emptyHint;
    /**
     * 正则表达式
     */
    private String regularExp;
    /**
     * 正则表达式提示
     */
    private String regularExpHint;

    /**
     * Only the text fields are resolved. The regular expression is stored as text and is not
     * compiled or checked here.
     */
    public void initData(StringHelper stringHelper) {
        this.verifyCode = stringHelper.getStringText(verifyCode);
        this.verifyName = stringHelper.getStringText(verifyName);
        this.emptyHint = stringHelper.getStringText(emptyHint);
        this.regularExp = stringHelper.getStringText(regularExp);
        this.regularExpHint = stringHelper.getStringText(regularExpHint);
    }

    public String getVerifyName() {
        return verifyName;
    }

    public void setVerifyName(String verifyName) {
        this.verifyName = verifyName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean isVerifyEmpty() {
        return isVerifyEmpty;
    }

    /**
     * Takes a Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsVerifyEmpty(Boolean verifyEmpty) {
        isVerifyEmpty = verifyEmpty;
    }

    public String getEmptyHint() {
        return emptyHint;
    }

    public void setEmptyHint(String emptyHint) {
        this.emptyHint = emptyHint;
    }

    public String getRegularExp() {
        return regularExp;
    }

    public void setRegularExp(String regularExp) {
        this.regularExp = regularExp;
    }

    public String getRegularExpHint() {
        return regularExpHint;
    }

    public void setRegularExpHint(String regularExpHint) {
        this.regularExpHint = regularExpHint;
    }
}
