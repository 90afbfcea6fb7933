/*
 * Carries the per-attempt fields of a behaviour log, all stored as strings.
 */
package com.alipay.bis.upload.model;

public class BisBehavCommon {

    /* 调用类型，BisBehavInvokeType 的名称 */
    public String invtp;

    /* 秒级时间戳 */
    public String tm;

    /* 重试次数 */
    public String retry;

    public BisBehavCommon(int retry, BisBehavInvokeType invokeType) {
        this.invtp = invokeType.name();
        // Whole seconds, truncated: 12345678 ms becomes "12345".
        this.tm = String.valueOf(System.currentTimeMillis() / 1000);
        this.retry = String.valueOf(retry);
    }
}
