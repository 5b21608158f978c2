/*
 * Holds a Context and a MakeQuestionType; instances come only from builder(context), and
 * setMakeType stores the type on that instance.
 */
package com.pelroria.module_tiku.builder;

import android.content.Context;

import com.pelroria.module_tiku.enums.MakeQuestionType;

public class MakeQuestionBuilder {

    private MakeQuestionType makeType;
    private Context context;

    public static MakeQuestionBuilder builder(Context context) {
        return new MakeQuestionBuilder(context);
    }

    private MakeQuestionBuilder() {

    }

    private MakeQuestionBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns nothing, so calls cannot be chained.
     */
    public void setMakeType(MakeQuestionType makeType) {
        this.makeType = makeType;
    }

    public static void start(Context context, MakeQuestionType makeType, String questionName) {
    }
}
