/*
 * Static lookup tables, filled once when the class loads, map small numeric string codes to font
 * sizes, line spacings, alignments, widths and on/off flags. Font size and line spacing are read
 * through getters that fall back to a default code when a key is missing.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import java.util.HashMap;
import java.util.Map;

public final class StyleMaps {

    private static final Map<String, Float>   fontSizes   = new HashMap<String, Float>();
    private static final Map<String, Integer> lineSpacings = new HashMap<String, Integer>();
    private static final Map<String, String>  alignments  = new HashMap<String, String>();            // 对齐
    private static final Map<String, Integer>  widths      = new HashMap<String, Integer>();
    private static final Map<String, Boolean>  flags       = new HashMap<String, Boolean>();            // true / false

    static {
        fontSizes.put("1", 13.3f);
        fontSizes.put("2", 14.0f);
        fontSizes.put("3", 15.3f);
        fontSizes.put("4", 16.0f);
        fontSizes.put("5", 18.0f);
        fontSizes.put("6", 26.6f);
        fontSizes.put("7", 33.3f);
        fontSizes.put("8", 43.3f);
        fontSizes.put("9", 53.3f);
        fontSizes.put("10", 60.0f);
        lineSpacings.put("1", 19);
        lineSpacings.put("2", 17);
        lineSpacings.put("3", 21);
        alignments.put("1", "left");
        alignments.put("2", "center");
        alignments.put("3", "right");
        widths.put("1", 20);
        widths.put("2", 21);
        widths.put("3", 23);
        widths.put("4", 24);
        widths.put("5", 27);
        widths.put("6", 40);
        widths.put("7", 50);
        widths.put("8", 65);
        widths.put("9", 80);
        widths.put("10", 90);
        flags.put("0", false);
        flags.put("1", true);
    }

    /**
     * Any key not in the table, including null, falls back to code "5", so getFontSize("11")
     * returns 18.0f.
     */
    public static float getFontSize(String key) {
        if (fontSizes.containsKey(key)) {
            return fontSizes.get(key);
        }
        return fontSizes.get("5");
    }

    /**
     * An unknown or null key falls back to code "2", so getLineSpacing("4") returns 17 while
     * getLineSpacing("3") returns 21.
     */
    public static int getLineSpacing(String key) {
        if (lineSpacings.containsKey(key)) {
            return lineSpacings.get(key);
        }
        return lineSpacings.get("2");
    }
}
