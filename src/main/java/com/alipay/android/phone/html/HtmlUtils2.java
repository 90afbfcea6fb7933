/*
 * Turns a font-size string into pixels. It strips a trailing "px" or "pt", parses what is left as
 * an integer, clamps it to 1..7, maps that through a fixed table and scales the result by the
 * attenuation. Even a unit value is treated as a relative index: "20px" clamps to 7, which gives
 * 48 before scaling.
 */
package com.alipay.android.phone.html;

import android.text.TextUtils;

import com.alipay.android.phone.log.TrackLogger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.HashMap;

public final class HtmlUtils2 {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Maps relative sizes 1 to 7 onto pixel values. It is filled only in the static block, and
     * getPx clamps before each lookup.
     */
    private static HashMap<Integer, Integer> fontSizes = new HashMap<Integer, Integer>();
    static {
        fontSizes.put(1, 12);
        fontSizes.put(2, 13);
        fontSizes.put(3, 16);
        fontSizes.put(4, 18);
        fontSizes.put(5, 24);
        fontSizes.put(6, 32);
        fontSizes.put(7, 48);
    }

    /**
     * Get actual font size by attenuation.
     *
     * @param attenuation attenuation
     * @param verbatim    font size description
     * @return The actual font size
     */
    public static int getFontSize(float attenuation, String verbatim) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(attenuation), verbatim}, null,
                patchRedirect, true, "getFontSize(float,java.lang.String)", new Class[]{float.class, String.class},
                int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int i = 0;
        String size = verbatim;
        try {
            // A null verbatim makes endsWith throw. The catch then finds size empty and returns 0
            // without scaling.
            if (size.endsWith("px") || size.endsWith("pt")) {
                size = size.substring(0, size.length() - 2);
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(size)) {
                try {
                    i = Integer.valueOf(size);
                } catch (NumberFormatException e1) {
                    TrackLogger.d("HtmlUtils", "NumberFormatException, size: " + size);
                }
                return getPx(i);
            }
            return 0;
        }

        // An empty result returns 0 unscaled. For example, "px" is stripped to "", so it skips
        // this branch.
        if (!TextUtils.isEmpty(size)) {
            try {
                i = Integer.valueOf(size);
            } catch (NumberFormatException e) {
                // An unparseable size leaves i at 0, and getPx clamps that to 1, so "abc" gives 12
                // px before attenuation.
                TrackLogger.d("HtmlUtils", "NumberFormatException, s: " + size);
            }
            // The cast truncates toward zero. For "2" with attenuation 1.5, that is 13 * 1.5 =
            // 19.5, giving 19.
            i = (int) (getPx(i) * attenuation);
        }
        return i;
    }

    /**
     * 相对大小 1~7 换算为像素值，超出范围时取边界值
     *
     * @param i 相对大小
     * @return 像素值
     */
    private static int getPx(int i) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i)}, null, patchRedirect, true,
                "getPx(int)", new Class[]{int.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Clamps out-of-range input to the table's bounds: 0 or less becomes 1, and 8 or more
        // becomes 7.
        if (i <= 0) i = 1;
        if (i > 7) i = 7;
        Integer size = fontSizes.get(i);
        // After clamping, every index from 1 to 7 is in the table, so this lookup always finds an
        // entry.
        if (size != null) {
            i = size;
        }
        return i;
    }

}
