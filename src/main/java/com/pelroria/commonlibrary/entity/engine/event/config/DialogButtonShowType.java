/*
 * String constants that name which dialog buttons to show or hide. Each value is the same as its
 * constant's name.
 */
package com.pelroria.commonlibrary.entity.engine.event.config;

public class DialogButtonShowType {

  public final static String SHOWSINGLEBUTTON = "SHOWSINGLEBUTTON";
  public final static String SHOWRIGHTCENTER = "SHOWRIGHTCENTER";
  public final static String SHOWLEFTCENTER = "SHOWLEFTCENTER";
  public final static String SHOWLEFTRIGHT = "SHOWLEFTRIGHT";
  public final static String SHOWALLBUTTON = "SHOWALLBUTTON";
  public final static String HIDEALLBUTTON = "HIDEALLBUTTON";
}
