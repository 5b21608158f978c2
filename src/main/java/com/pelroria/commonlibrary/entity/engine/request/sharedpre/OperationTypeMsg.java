/*
 * The three operations a SharedPreferences request can perform.
 */
package com.pelroria.commonlibrary.entity.engine.request.sharedpre;

/**
 * SharedPreferences request operations.
 */
public enum OperationTypeMsg {
    GET, PUT, REMOVE
}
