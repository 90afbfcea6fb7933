package com.alipay.mobile.securitycommon.aliauth;

/** The answer of an auto-login to a partner site: the partner's session and where to go next. */
public class AliAuthResult {
    public boolean success;
    public String resultStatus;
    public String memo;
    public String sid;
    public String ecode;
    public String tbUserId;
    public String tbNick;
    public String noticeUrl;
    public String redirectUrl;
    public String statusAction;
    public long timeStamp;
}
