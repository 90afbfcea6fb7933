package com.alipay.mobile.framework.service.common.impl;

public class VersionUtils {

    /**
     * Compare to version.
     * 
     * @param version1 the first ver.
     * @param version2 the second ver.
     * @return negative, zero or positive if version1 < version2, ==, > version2; -1 if either is null.
     */
    public static int compareVersion(String version1, String version2) {
        if (null == version1 || null == version2) {
            return -1;
        }

        String separate = "\\."; // 按点号分割
        String[] version1Array = version1.split(separate);
        String[] version2Array = version2.split(separate);

        int maxNum = Math.min(version1Array.length, version2Array.length);
        int result = 0;
        int indx = 0;
        while (indx < maxNum) {
            // Longer segments are treated as larger without parsing, e.g. "10" beats "9"; equal
            // lengths then compare as strings, which matches numeric order for digits.
            result = version1Array[indx].length() - version2Array[indx].length();
            if (0 != result) {
                break;
            }

            result = version1Array[indx].compareTo(version2Array[indx]);
            if (0 != result) {
                break;
            }
            indx++;
        }
        if (0 == result) {
            // When all shared segments are equal, more segments wins, e.g. "1.2.1" is greater than
            // "1.2".
            result = version1Array.length - version2Array.length;
        }

        return result;
    }
}
