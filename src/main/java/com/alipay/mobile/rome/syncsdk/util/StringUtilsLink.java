/*
 * Small helpers for String arrays and comma-separated strings: append, join, membership test and
 * split.
 */
package com.alipay.mobile.rome.syncsdk.util;

import java.util.StringTokenizer;

public class StringUtilsLink {
    /**
     * 实现类似php函数array_push的功能,可以将String加入到String数组中
     */
    public static String[] arrayAppend(String[] pArray, String pVar) {
        // Returns a new array one longer with pVar at the end, or a plain copy when pVar is null.
        // A null pArray counts as empty, so arrayAppend(null, "a") gives ["a"].
        boolean validString = pVar != null;
        int intStringCount = validString ? 1 : 0;
        pArray = pArray == null ? new String[] {} : pArray;
        String[] result = new String[pArray.length + intStringCount];
        System.arraycopy(pArray, 0, result, 0, pArray.length);

        if (intStringCount == 1) {
            result[pArray.length] = pVar;
        }

        return result;
    }

    /**
     * 将String数组转化成逗号分隔的字符串
     */
    public static String arrayToString(String[] pArray) {
        // Joins with "," and no spaces; null elements print as "null" and an empty array gives "".
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < pArray.length; i++) {
            if (i > 0) {
                buffer.append(",");
            }
            buffer.append(pArray[i]);  
        }
        return buffer.toString();
    }

    /**
     * 判断查找的目标是否在数组中存在
     */
    public static boolean isContain(String[] pArray, String pStr) {
        boolean flag = false;
        for (String str : pArray) {
            // Calls equals on pStr, so null entries in the array simply never match, and the first
            // match ends the scan.
            if (pStr.equals(str)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 将String转为String数组
     * 
     * @param pSrc
     *            用","分隔的字符串
     */
    public static String[] strToArray(String pSrc) {
        // StringTokenizer skips empty tokens, so "a,,b," yields ["a","b"] and countTokens sizes
        // the array exactly. Spaces are kept, so "a, b" yields "a" and " b".
        StringTokenizer st = new StringTokenizer(pSrc, ",");
        int n = st.countTokens();
        String[] result = new String[n];
        int i = 0;
        while (st.hasMoreTokens()) {
            result[i] = st.nextToken();
            i++;
        }
        return result;
    }
}
