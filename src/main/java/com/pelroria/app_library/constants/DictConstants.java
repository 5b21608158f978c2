/*
 * Enums that pair each dictionary entry with the code string exchanged with the server. Callers
 * compare codes through getValue(), not through the enum constant names. Only ExamStatus has a
 * lookup from a code back to a constant, and it also carries the display text and tag drawable for
 * that status.
 */
package com.pelroria.app_library.constants;

import com.pelroria.app_library.R;

/**
 * Dictionary codes shared with the server; each getValue() is the code sent and stored.
 */
public class DictConstants {

    /**
     * 是否
     */
    public enum EnableType {
        /**
         * VersionMessage.isForcedUpdate holds one of these codes.
         */
        YES("100101"), NOT("100102");

        private String value;

        EnableType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 数据状态 (NORMAL is BaseDataInfo's data_state default)
     */
    public enum DataState {
        NORMAL("103901"), DELETE("103902");

        private String value;

        DataState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 做题记录类型
     */
    public enum RecordType {
        EXERCISE_QUESTION("104001"), EXAM_RECORD("104002"), AI_MAKE_UP_QUESTION("104003");

        private String value;

        RecordType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 考试状态, with the tag text and tag background shown on an exam record
     */
    public enum ExamStatus {
        /**
         * getName() returns the display text; the inherited Enum.name() still returns the constant
         * name, for example "FINISHED".
         */
        NOT_FINISHED("104101", "未完成", R.drawable.bg_exam_status_not_finished),
        FINISHED("104102", "已完成", R.drawable.bg_exam_status_finished);

        private String value;
        private String name;
        private int tagBgId;

        ExamStatus(String value, String name, int tagBgId) {
            this.value = value;
            this.name = name;
            this.tagBgId = tagBgId;
        }

        /**
         * The status of a code, or null for an unknown code.
         */
        public static ExamStatus get(String value) {
            // A linear scan over every status; the stored value is the receiver of equals, so a
            // null code returns null instead of throwing. For example, get("104102") gives
            // FINISHED, while get("104201"), which is an ExamType code, gives null.
            for (ExamStatus status : values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return null;
        }

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public int getTagBgId() {
            return tagBgId;
        }
    }

    /**
     * 考试类型
     */
    public enum ExamType {
        /**
         * Only one exam type is defined, so this is the only code that can be sent.
         */
        E_BOOK("104201");

        private String value;

        ExamType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 纠错处理状态
     */
    public enum QuestionDisposeStatus {
        /**
         * The three stages run in code order, 104301 to 104303.
         */
        PENDING("104301"), IN_PROCESS("104302"), HANDLED("104303");

        private String value;

        QuestionDisposeStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
