/*
 * String constants for event types. Each value is the same as its constant's name.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

public class EventTypeMsg {

  public final static String CLICK = "CLICK"; // View点击事件
  public final static String TOUCH = "TOUCH"; // View触摸事件
  public final static String ITEMCLICK = "ITEMCLICK"; // AdapterView子项点击事件
}
