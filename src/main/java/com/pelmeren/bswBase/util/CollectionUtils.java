/*
 * Gives size and null checks for lists, arrays and objects that accept null.
 */
package com.pelmeren.bswBase.util;

import java.util.List;

public class CollectionUtils {

    /**
     * A null list counts as 0 and an empty list gives 0, while a three-item list gives 3, so
     * callers can loop to the result without a null check.
     */
    public static int getListSize(final List list) {
        return (list == null || list.size() == 0) ? 0 : list.size();
    }

    public static <T> int getArraySize(final T[] list) {
        return (list == null || list.length == 0) ? 0 : list.length;
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
