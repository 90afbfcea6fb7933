/*
 * Turns HTML attribute text into numbers for the parser. Colors come from a small name table or
 * from decimal, octal or hex notation. Font sizes may end in px or pt and are scaled by a factor.
 */
package com.lorrezo.android.mist.core.html;

import android.text.TextUtils;

import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Locale;

public class HtmlUtils {

    /**
     * Names are looked up after lowercasing; values are ARGB with full alpha.
     */
    private static HashMap<String, Integer> namedColors = new HashMap<String, Integer>() {{
        this.put("aqua", 0xFF00FFFF);
        this.put("black", 0xFF000000);
        this.put("blue", 0xFF0000FF);
        this.put("fuchsia", 0xFFFF00FF);
        this.put("green", 0xFF008000);
        this.put("grey", 0xFF808080);
        this.put("lime", 0xFF00FF00);
        this.put("maroon", 0xFF800000);
        this.put("navy", 0xFF000080);
        this.put("olive", 0xFF808000);
        this.put("purple", 0xFF800080);
        this.put("red", 0xFFFF0000);
        this.put("silver", 0xFFC0C0C0);
        this.put("teal", 0xFF008080);
        this.put("white", 0xFFFFFFFF);
        this.put("yellow", 0xFFFFFF00);
    }};

    /**
     * Works out the radix from the prefix and parses the rest: "#ff8800" is hex, "-0x1A" gives
     * -26, "010" is octal 8, and "0" alone gives 0. Bad digits throw NumberFormatException, and a
     * null input gives defaultValue.
     */
    public static final int convertValueToInt(CharSequence charSeq, int defaultValue) {
        if (null == charSeq)
            return defaultValue;

        String nm = charSeq.toString();
        // The default radix is 10; a leading "0x" or "#" means radix 16,
        // and a leading "0" means radix 8.
        int sign = 1;
        int index = 0;
        int len = nm.length();
        int base = 10;
        if ('-' == nm.charAt(0)) {
            sign = -1;
            index++;
        }
        if ('0' == nm.charAt(index)) {
            //	Quick check for zero by itself
            if (index == (len - 1))
                return 0;
            char c = nm.charAt(index + 1);
            if ('x' == c || 'X' == c) {
                index += 2;
                base = 16;
            } else {
                index++;
                base = 8;
            }
        } else if ('#' == nm.charAt(index)) {
            index++;
            base = 16;
        }
        return Integer.parseInt(nm.substring(index), base) * sign;
    }

    /**
     * Strips a px or pt suffix, parses an int and scales it, truncating: "14px" with scale 1.5
     * gives 21. Text that is not a number is logged and gives 0.
     */
    public static int getFontSize(float sizeScale, String size) {
        int sizeInt = 0;
        try {
            if (size.endsWith("px") || size.endsWith("pt")) {
                size = size.substring(0, size.length() - 2);
            }
        } catch (Exception e) {
            // size is null; it stays null and yields 0 below
        }
        if (!TextUtils.isEmpty(size)) {
            try {
                sizeInt = Integer.valueOf(size);
            } catch (NumberFormatException e) {
                KbdLog.e("Error occur while parse fontsize.", e);
            }
            sizeInt = (int) (sizeScale * sizeInt);
        }
        return sizeInt;
    }

    /**
     * Tries the name table first, then numeric notation; gives back -1 when neither works. The
     * input must not be null, since it is lowercased first.
     */
    public static int getHtmlColor(String color) {
        Integer i = namedColors.get(color.toLowerCase(Locale.ROOT));
        if (i != null) {
            return i;
        } else {
            try {
                return convertValueToInt(color, -1);
            } catch (NumberFormatException nfe) {
                return -1;
            }
        }
    }

}
