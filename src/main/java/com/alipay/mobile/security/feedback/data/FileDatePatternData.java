/*
 * Plain holder pairing a file name pattern with an int start value.
 */
package com.alipay.mobile.security.feedback.data;

public class FileDatePatternData {
    /**
     * 文件名规则
     */
    public String pattern;
    public int start;
}
