/*
 * Turns style strings into layout values: flex dimensions with unit conversion, flex direction and
 * alignment codes, and colors in hex, rgb()/rgba() or named form. Screen density, the rpx scale
 * and the screen size in dp are read lazily from the display metrics in MistCore's config and
 * cached in static fields. parseDimension calls those cached getters for its relative units, and
 * getDensity is also used by the gradient helper. Integer, long and boolean parsing are passed
 * straight through to ValueUtils.
 */
package com.lorrezo.android.mist.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.node.FlexDimension;

import java.util.HashMap;
import java.util.Locale;

public final class FlexParseUtil {
    /**
     * -1 marks each cached metric as not yet read; density and the rpx scale are reread only while
     * negative, screen width and height while zero or negative.
     */
    volatile static float sDensity = -1;
    volatile static float sRpxDensity = -1;
    volatile static float sScreenWidth = -1;
    volatile static float sScreenHeight = -1;

    /**
     * Position in this array is the direction code returned by parseFlexDirection, so "vertical"
     * is 1; reordering the entries changes every code.
     */
    final static String [] KEYS_FLEX_DIRECTION = new String[] {
        "horizontal",
        "vertical",
        "horizontal-reverse",
        "vertical-reverse",
    };
    /**
     * Built from the key array when the class loads, so each key maps to its index.
     */
    final static HashMap<String, Integer> sFlexDirectionMap = new HashMap<String, Integer>() {{
        for (int i = 0; i < KEYS_FLEX_DIRECTION.length; i++) {
            put(KEYS_FLEX_DIRECTION[i], i);
        }
    }};

    /**
     * Index is the align code, from "inherit" at 0 up to "baseline" at 7, so "center" gives 3.
     */
    final static String [] KEYS_FLEX_ALIGN = new String[] {
            "inherit",
            "stretch",
            "start",
            "center",
            "end",
            "space-between",
            "space-around",
            "baseline",
    };
    final static HashMap<String, Integer> sFlexAlignMap = new HashMap<String, Integer>() {{
        for (int i = 0; i < KEYS_FLEX_ALIGN.length; i++) {
            put(KEYS_FLEX_ALIGN[i], i);
        }
    }};

    /**
     * Density is read once; if the metrics report 0, that 0 is cached and 2 is returned on every
     * later call, while a density of 3.0 returns 3f.
     */
    public static float getDensity() {
        if (sDensity < 0) {
            sDensity = MistCore.getInstance().getConfig().getDisplayMetrics().density;
        }

        return sDensity > 0 ? sDensity : 2f;
    }

    /**
     * 获取指定颜色值的色值
     */
    public static int getHtmlColor(String colorStr) {
        // For '#' forms, anything longer than 6 characters goes to Color.parseColor, which throws
        // IllegalArgumentException on malformed input. 5 characters is #ARGB and 4 is #RGB, with
        // each digit doubled, so "#8F00" gives alpha 0x88, red 0xFF, green 0 and blue 0. Any other
        // length falls through to 0.
        if (!TextUtils.isEmpty(colorStr) && colorStr.charAt(0) == '#') {
            if (colorStr.length() > 6) {
                return Color.parseColor(colorStr);
            } else if (colorStr.length() == 5) {
                String tmp = colorStr.substring(1);
                int a = Integer.decode("0x" + tmp.charAt(0) + tmp.charAt(0));
                int r = Integer.decode("0x" + tmp.charAt(1) + tmp.charAt(1));
                int g = Integer.decode("0x" + tmp.charAt(2) + tmp.charAt(2));
                int b = Integer.decode("0x" + tmp.charAt(3) + tmp.charAt(3));
                return Color.argb(a, r, g, b);
            } else if (colorStr.length() == 4) {
                String tmp = colorStr.substring(1);
                int r = Integer.decode("0x" + tmp.charAt(0) + tmp.charAt(0));
                int g = Integer.decode("0x" + tmp.charAt(1) + tmp.charAt(1));
                int b = Integer.decode("0x" + tmp.charAt(2) + tmp.charAt(2));
                return Color.rgb(r, g, b);
            }
        } else if (!TextUtils.isEmpty(colorStr) && colorStr.startsWith("rgb")) {
            // Alpha is decided by the number of parts; hasA only sets where the list starts.
            // "rgba(10, 20, 30, 0.5)" is stripped to "10, 20, 30, 0.5", and alpha 0.5*255 is
            // truncated to 127.
            boolean hasA = colorStr.startsWith("rgba");
            String[] colorArray = colorStr.substring(hasA ? 5 : 4, colorStr.length()-1).split(",\\s*");
            if (colorArray.length == 4) {
                int a = (int) (Float.parseFloat(colorArray[3]) * 255);
                int r = Integer.parseInt(colorArray[0]);
                int g = Integer.parseInt(colorArray[1]);
                int b = Integer.parseInt(colorArray[2]);
                return Color.argb(a, r, g, b);
            } else if (colorArray.length == 3) {
                int r = Integer.parseInt(colorArray[0]);
                int g = Integer.parseInt(colorArray[1]);
                int b = Integer.parseInt(colorArray[2]);
                return Color.rgb(r, g, b);
            }
        } else if (!TextUtils.isEmpty(colorStr)) {
            // Names match case-insensitively through the ROOT-locale lowercase.
            Integer ret = colorNameMap.get(colorStr.toLowerCase(Locale.ROOT));
            if (ret != null) {
                return ret;
            }
        }
        // 0, which is fully transparent black, is returned for null, empty input, unknown names
        // and unsupported lengths or part counts.
        return 0;
    }

    /**
     * rpx密度
     */
    static float getRpxDensity() {
        // Gives the size of one rpx in dp, with 750 rpx spanning the screen width: 1080 px at
        // density 3 is 360 dp, so one rpx is 0.48 and "100rpx" becomes 48.
        if (sRpxDensity < 0) {
            DisplayMetrics dm = MistCore.getInstance().getConfig().getDisplayMetrics();
            sRpxDensity = (dm.widthPixels / dm.density) / 750f;
        }

        return sRpxDensity;
    }

    /**
     * 获取屏幕高度
     */
    static float getScreenHeight() {
        if (sScreenHeight <= 0) {
            // Height in dp, divided through getDensity, so a zero density divides by 2.
            sScreenHeight = MistCore.getInstance().getConfig().getDisplayMetrics().heightPixels / getDensity();
        }

        return sScreenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    static float getScreenWidth() {
        if (sScreenWidth <= 0) {
            sScreenWidth = MistCore.getInstance().getConfig().getDisplayMetrics().widthPixels / getDensity();
        }

        return sScreenWidth;
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        return ValueUtils.parseBoolean(value, defaultValue);
    }

    public static FlexDimension parseDimension(String value, FlexDimension defaultValue) {
        return parseDimension(value, defaultValue, false);
    }

    /**
     * With originDp set, px numbers are kept as they are; otherwise they are rounded and divided
     * by density, so "3px" at density 2 becomes 1.5. Empty input returns defaultValue or a fresh
     * UNDEFINED, and "auto" returns a fresh AUTO without touching defaultValue.
     */
    public static FlexDimension parseDimension(String value, FlexDimension defaultValue, boolean originDp) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue != null ? defaultValue : FlexDimension.UNDEFINED();
        } else if (value.equals("auto")) {
            return FlexDimension.AUTO();
        }

        FlexDimension ret = null;
        // 1: absolute value, 2: percent
        int type = 1;
        // This seed is handed to each parse call as its default, taken from defaultValue when one
        // is given.
        float num = defaultValue != null ? defaultValue.value : 0;
        // Suffix order matters: rpx is tested before px, and vmin before in, since "10vmin" also
        // ends with "in".
        if (value.endsWith("rpx") || value.endsWith("RPX")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 3), num) * getRpxDensity();
        } else if (value.endsWith("px") || value.endsWith("PX")) {
            if (originDp) {
                num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), num);
            } else {
                num = Math.round(ValueUtils.parseFloat(value.substring(0, value.length() - 2), num)) / getDensity();
            }
        } else if (value.endsWith("vw")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * (getScreenWidth() / 100f);
        } else if (value.endsWith("vh")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * (getScreenHeight() / 100f);
        } else if (value.endsWith("vmin")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 4), num) * (Math.min(getScreenWidth(), getScreenHeight()) / 100f);
        } else if (value.endsWith("vmax")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 4), num) * (Math.max(getScreenWidth(), getScreenHeight()) / 100f);
        } else if (value.endsWith("cm")) {
            // Each of these units uses a fixed factor, so "2cm" yields about 75.59 and "1in"
            // yields 96.
            num = (float) (ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * 37.79527559055118);
        } else if (value.endsWith("mm")) {
            num = (float) (ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * 3.7795275590551176);
        } else if (value.endsWith("q")) {
            num = (float) (ValueUtils.parseFloat(value.substring(0, value.length() - 1), num) * 0.9448818897637794);
        } else if (value.endsWith("in")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * 96;
        } else if (value.endsWith("pc")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * 16;
        } else if (value.endsWith("pt")) {
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 2), num) * 1;
        } else if (value.endsWith("%")) {
            // A percent keeps the raw number, so "50%" is stored as 50 with type 2;
            // LinearGradientUtil divides by 100 itself.
            type = 2;
            num = ValueUtils.parseFloat(value.substring(0, value.length() - 1), num);
        } else {
            // With no recognised suffix, the string is parsed as a plain number with no
            // conversion.
            num = ValueUtils.parseFloat(value, num);
        }
        
        // A non-null defaultValue is overwritten in place and returned, so anyone holding that
        // object sees the new type and value.
        if (defaultValue == null) {
            ret = new FlexDimension(num, type);
        } else {
            defaultValue.type = type;
            defaultValue.value = num;
            ret = defaultValue;
        }

        return ret;
    }

    /**
     * A null or unknown value returns defaultValue, since HashMap.get finds no entry.
     */
    public static int parseFlexAlign(String value, int defaultValue) {
        Integer ret = sFlexAlignMap.get(value);
        return (ret != null) ? ret : defaultValue;
    }

    public static int parseFlexDirection(String value, int defaultValue) {
        Integer ret = sFlexDirectionMap.get(value);
        return (ret != null) ? ret : defaultValue;
    }

    public static int parseIntValue(String value, int defaultValue) {
        return ValueUtils.parseIntValue(value, defaultValue);
    }

    public static long parseLongValue(String value, long defaultValue) {
        return ValueUtils.parseLongValue(value, defaultValue);
    }

    /**
     * Lookup table for getHtmlColor. The grey/gray spellings and aqua, fuchsia and lime reuse the
     * basic constants, and "nil" and "null" map to 0, the same value a failed parse returns.
     */
    private static final HashMap<String, Integer> colorNameMap = new HashMap<String, Integer>(){
        {
            put("black", Color.BLACK);
            put("darkgray", Color.DKGRAY);
            put("gray", Color.GRAY);
            put("lightgray", Color.LTGRAY);
            put("white", Color.WHITE);
            put("red", Color.RED);
            put("green", Color.GREEN);
            put("blue", Color.BLUE);
            put("yellow", Color.YELLOW);
            put("cyan", Color.CYAN);
            put("magenta", Color.MAGENTA);
            // extended color
            put("aqua", Color.CYAN);
            put("fuchsia", Color.MAGENTA);
            put("darkgrey", Color.DKGRAY);
            put("grey", Color.GRAY);
            put("lightgrey", Color.LTGRAY);
            put("lime", Color.GREEN);
            put("maroon", 0xFF800000);
            put("navy", 0xFF000080);
            put("olive", 0xFF808000);
            put("purple", 0xFF800080);
            put("silver", 0xFFC0C0C0);
            put("teal", 0xFF008080);
            put("nil", 0x000000);
            put("null", 0x000000);
        }
    };
}
