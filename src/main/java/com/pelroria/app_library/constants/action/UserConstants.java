/*
 * Defines broadcast action strings; UserInfoManager sends the login, logout, user-update and
 * exam-type-update ones after changing the stored user.
 */
package com.pelroria.app_library.constants.action;

public class UserConstants {
    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String EXIT_LOGIN_ACTION = "EXIT_LOGIN_ACTION";
    public static final String UPDATE_USER_ACTION = "UPDATE_USER_ACTION";
    public static final String UPDATE_EXAM_TYPE_ACTION = "UPDATE_EXAM_TYPE_ACTION";
    public static final String UPDATE_MAKE_KNOWLEDGE = "UPDATE_MAKE_KNOWLEDGE";
}
