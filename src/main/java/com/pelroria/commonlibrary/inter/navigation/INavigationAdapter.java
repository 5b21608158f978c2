package com.pelroria.commonlibrary.inter.navigation;

/**
 * An adapter that the letter navigation bar can jump in: it finds the first row of a letter and
 * shows the letter header view (itemFirstId) on that row.
 */
public interface INavigationAdapter {

    void setItemFirstId(Integer itemFirstViewId);

    /**
     * @param sectionIndex the char code of an upper-case letter
     * @return the first position whose navigation value starts with it, or -1
     */
    int getPositionForSection(int sectionIndex);
}
