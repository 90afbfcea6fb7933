/*
 * Text helpers: a resource string lookup with a fallback, a width count where characters outside
 * 0–255 count double, truncation by that same count, and a digits-only check. Each method first
 * lets PatchProxy take over the call and return its result.
 */
package com.alipay.mobile.socialcommonsdk.api.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.log.SocialLogger;

import java.util.regex.Pattern;

public class StringUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads resource i from this bundle's resources. Any exception is logged and treated as no
     * string, and both that case and an empty string return checkStr.
     */
    public static String getStringByBundle(int i, String checkStr) {
        String returnString;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(i), checkStr}, null, changeQuickRedirect, true, "getStringByBundle(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            returnString = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-wallet-socialcommonsdk").getString(i);
        } catch (Exception e) {
            returnString = null;
            SocialLogger.error("cm", e);
        }
        if (TextUtils.isEmpty(returnString)) {
            return checkStr;
        }
        return returnString;
    }

    /**
     * Counts code points 0–255 as 1 and others as 2, so "ab中" gives 4. The loop steps one char at
     * a time, so a surrogate pair is visited twice: the high half yields the full code point (2)
     * and the low half yields its own value (2), making such a character count 4. A null s throws.
     */
    public static int getWordCount(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, "getWordCount(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            int ascii = Character.codePointAt(s, i);
            if (ascii < 0 || ascii > 255) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

    /**
     * Returns the longest prefix whose weighted count stays below count; the character that brings
     * the total to count or more is left out. For example, "abc" with count 3 gives "ab", and a
     * count of 0 or less gives "" for any non-empty s.
     */
    public static String getWordCountText(String s, int count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s, new Integer(count)}, null, changeQuickRedirect, true, "getWordCountText(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        int length = 0;
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        while (i < s.length()) {
            int ascii = Character.codePointAt(s, i);
            if (ascii < 0 || ascii > 255) {
                length += 2;
            } else {
                length++;
            }
            if (length >= count) {
                // If the cut falls right after a high surrogate, that half is dropped so an early
                // cut never ends in a lone high surrogate.
                if (buffer.length() > 0 && Character.isHighSurrogate(buffer.charAt(buffer.length() - 1))) {
                    buffer.setLength(buffer.length() - 1);
                }
                return buffer.toString();
            }
            buffer.append(s.charAt(i));
            i++;
        }
        return buffer.toString();
    }

    public static boolean isNumeric(String s) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{s}, null, changeQuickRedirect, true, "isNumeric(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The pattern allows zero repetitions, so an empty string counts as numeric; only ASCII
        // 0-9 match.
        if (Pattern.compile("[0-9]*").matcher(s).matches()) {
            return true;
        }
        return false;
    }
}
