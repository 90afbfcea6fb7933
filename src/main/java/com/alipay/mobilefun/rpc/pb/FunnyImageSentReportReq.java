package com.alipay.mobilefun.rpc.pb;

/** The report of an image sent into a chat: the image, where it was found and whom it went to. */
public class FunnyImageSentReportReq {
    public String requestType;
    public String query;
    public String md5;
    public String isvId;
    public String hitTag;
    public int index;
    public String targetType;
    public String targetId;
}
