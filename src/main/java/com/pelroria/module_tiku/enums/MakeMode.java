/*
 * Maps this module's make modes onto the library's MakeQuestionMode. MISTAKE_EXERCISE and
 * AI_GROUP_EXERCISE both map to EXERCISE, so a library mode cannot be turned back into one
 * MakeMode.
 */
package com.pelroria.module_tiku.enums;

import com.pelroria.tikulibrary.enums.MakeQuestionMode;

public enum MakeMode {
    WATCH(MakeQuestionMode.WATCH),
    EXERCISE(MakeQuestionMode.CHAPTER_EXERCISE),
    MISTAKE_EXERCISE(MakeQuestionMode.EXERCISE),
    AI_GROUP_EXERCISE(MakeQuestionMode.EXERCISE),
    MOCK_EXAM(MakeQuestionMode.EXAMINATION);

    private MakeQuestionMode makeQuestionMode;
    MakeMode(MakeQuestionMode makeQuestionMode) {
        this.makeQuestionMode = makeQuestionMode;
    }

    public MakeQuestionMode getMakeQuestionMode() {
        return makeQuestionMode;
    }
}
