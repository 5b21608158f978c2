/*
 * Gives each navigation item an upper-case index letter taken from the pinyin of one of its fields
 * and sorts the items by that letter. switchNavigationMsg sets the value on each item and then
 * sorts with this comparator. The comparator puts "@" ahead of letters and "#" after them; for
 * example "A" against "#" gives -1 and "#" against "B" gives 1.
 */
package com.pelroria.commonlibrary.impl;

import com.pelroria.commonlibrary.inter.navigation.INavigationMsg;
import com.pelroria.utillibrary.util.EmptyUtils;
import com.pelroria.utillibrary.util.PinyinUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinyinNavigationComparator implements Comparator<INavigationMsg> {

    private PinyinNavigationComparator() {

    }

    public static PinyinNavigationComparator newInstance() {
        return new PinyinNavigationComparator();
    }

    @Override
    public int compare(INavigationMsg o1, INavigationMsg o2) {
        // Equal values, e.g. two "#", compare as 0. Empty values and the "@"/"#" markers are
        // tested before the plain string compare, so those markers never reach compareTo.
        if (EmptyUtils.isNotEmpty(o1.getNavigationValue())
                && o1.getNavigationValue().equals(o2.getNavigationValue())) {
            return 0;
        } else if (EmptyUtils.isEmpty(o1.getNavigationValue()) || EmptyUtils.isEmpty(o2.getNavigationValue())
                || "@".equals(o1.getNavigationValue()) || "#".equals(o2.getNavigationValue())) {
            return -1;
        } else if ("#".equals(o1.getNavigationValue()) || "@".equals(o2.getNavigationValue())) {
            return 1;
        } else {
            return o1.getNavigationValue().compareTo(o2.getNavigationValue());
        }
    }

    /**
     * Only elements implementing INavigationMsg are kept; others are dropped from the result. The
     * items are changed in place, gathered into a new list, and that list is cast unchecked to the
     * caller's list type.
     */
    public <T extends List> T switchNavigationMsg(List datas, String key) {
        List<INavigationMsg> navigationMsgs = new ArrayList<>();
        for (Object object : datas) {
            if (object instanceof INavigationMsg) {
                INavigationMsg navigationMsg = (INavigationMsg) object;
                try {
                    // getDeclaredField sees only fields declared on the element's own class, so a
                    // key declared in a superclass throws and the item falls back to "#".
                    Field field = object.getClass().getDeclaredField(key);
                    field.setAccessible(true);
                    Object obj = field.get(object);
                    if (EmptyUtils.isNotEmpty(obj)) {
                        String value = PinyinUtils.getPinyinFirstLetter(String.valueOf(obj)).toUpperCase();
                        // Only a single letter A to Z is kept; a result such as "1" or "AB"
                        // becomes "#".
                        if (value.matches("[A-Z]")) {
                            navigationMsg.setNavigationValue(value);
                        } else {
                            navigationMsg.setNavigationValue("#");
                        }
                    } else {
                        navigationMsg.setNavigationValue("#");
                    }
                } catch (Exception e) {
                    navigationMsg.setNavigationValue("#");
                }
                navigationMsgs.add(navigationMsg);
            }
        }
        Collections.sort(navigationMsgs, this);
        return (T) navigationMsgs;
    }
}
