package com.alipay.android.mapassist.util;

import com.alipay.mobile.apmap.AdapterAMap;

/** Small checks of the map pages. */
public class AMapUtil {

    /** The map can be set up once its fragment hands out a map. */
    public static boolean isMapReady(AdapterAMap map) {
        return map != null;
    }

    /** Null, empty or only blanks. */
    public static boolean isEmptyOrNullString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
