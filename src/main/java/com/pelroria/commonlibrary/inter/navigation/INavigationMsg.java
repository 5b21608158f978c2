package com.pelroria.commonlibrary.inter.navigation;

/**
 * A list row that carries its navigation letter (A-Z, "@" or "#").
 */
public interface INavigationMsg {

    String getNavigationValue();

    void setNavigationValue(String navigationValue);
}
