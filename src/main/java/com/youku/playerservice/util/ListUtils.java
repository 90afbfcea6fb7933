package com.youku.playerservice.util;

import java.util.List;

/** List helpers of the player service. */
public class ListUtils {

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
