/*
 * A contract that gives every persistent record a String id through getId.
 */
package com.pelroria.app_library.po.impl;

public interface IBasePO {

    String getId();
}
