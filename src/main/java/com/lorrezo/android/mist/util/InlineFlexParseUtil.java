package com.lorrezo.android.mist.util;

import java.util.HashMap;

/**
 * The CSS names of flex values that AppX (mini program) styles use, read into the codes of
 * FlexParseUtil: "row"/"column"(-reverse) for the direction, "flex-start"/"flex-end" ... for the
 * alignments. The mist names are taken as well. An unknown or null value gives the default.
 */
public final class InlineFlexParseUtil {

    private static final HashMap<String, Integer> sDirection = new HashMap<String, Integer>() {{
        put("row", 0);
        put("column", 1);
        put("row-reverse", 2);
        put("column-reverse", 3);
    }};

    private static final HashMap<String, Integer> sAlign = new HashMap<String, Integer>() {{
        put("inherit", 0);
        put("auto", 0);
        put("stretch", 1);
        put("flex-start", 2);
        put("center", 3);
        put("flex-end", 4);
        put("space-between", 5);
        put("space-around", 6);
        put("baseline", 7);
    }};

    private InlineFlexParseUtil() {
    }

    public static int parseFlexDirection(String value, int defaultValue) {
        Integer code = value == null ? null : sDirection.get(value.trim());
        return code != null ? code : FlexParseUtil.parseFlexDirection(value, defaultValue);
    }

    public static int parseFlexAlign(String value, int defaultValue) {
        Integer code = value == null ? null : sAlign.get(value.trim());
        return code != null ? code : FlexParseUtil.parseFlexAlign(value, defaultValue);
    }
}
