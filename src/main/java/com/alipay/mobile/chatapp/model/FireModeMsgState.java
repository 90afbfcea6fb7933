package com.alipay.mobile.chatapp.model;

/**
 * The countdown of a burn-after-reading message shown in the list: whether it started and when,
 * whether its reading was reported, and whether it is to be deleted.
 */
public class FireModeMsgState {
    public boolean startCount;
    public long startTime;
    public boolean hasReportRead;
    public boolean needDelete;

    public FireModeMsgState(boolean startCount, long startTime, boolean hasReportRead) {
        this.startCount = startCount;
        this.startTime = startTime;
        this.hasReportRead = hasReportRead;
    }
}
