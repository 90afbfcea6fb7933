package com.alipay.mobile.security.faceauth.model.rpc;

/**
 * An upload of the face check's pictures and behaviour log: the app and verify token, the
 * pictures, the behaviour as JSON, or encrypted with its key.
 */
public class UploadRequest extends Request {

    private int appID;
    private String vtoken;
    private UploadRequestItem[] uploadRequests;
    private String behavior;
    private byte[] encodeBehavior;
    private byte[] encodeKey;

    public int getAppID() { return appID; }
    public void setAppID(int appID) { this.appID = appID; }
    public String getVtoken() { return vtoken; }
    public void setVtoken(String vtoken) { this.vtoken = vtoken; }
    public UploadRequestItem[] getUploadRequests() { return uploadRequests; }
    public void setUploadRequests(UploadRequestItem[] uploadRequests) { this.uploadRequests = uploadRequests; }
    public String getBehavior() { return behavior; }
    public void setBehavior(String behavior) { this.behavior = behavior; }
    public byte[] getEncodeBehavior() { return encodeBehavior; }
    public void setEncodeBehavior(byte[] encodeBehavior) { this.encodeBehavior = encodeBehavior; }
    public byte[] getEncodeKey() { return encodeKey; }
    public void setEncodeKey(byte[] encodeKey) { this.encodeKey = encodeKey; }
}
