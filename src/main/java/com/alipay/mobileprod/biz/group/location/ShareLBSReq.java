package com.alipay.mobileprod.biz.group.location;

/** A location-share request of a chat session: the session, the position and the business. */
public class ShareLBSReq {
    public String sessionId;
    public String lat;
    public String lng;
    public String bizType;
}
