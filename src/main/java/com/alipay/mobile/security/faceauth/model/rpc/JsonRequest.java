package com.alipay.mobile.security.faceauth.model.rpc;

/** Info of the face check sent as JSON; a monitor request (isMonitor) tells no one of its answer. */
public class JsonRequest extends Request {
    public boolean isMonitor;
    public String bisToken;
    public String content;
    public String contentSig;
    public String behavLog;
    public String behavLogSig;
}
