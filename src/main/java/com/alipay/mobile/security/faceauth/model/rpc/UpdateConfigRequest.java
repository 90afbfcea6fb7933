package com.alipay.mobile.security.faceauth.model.rpc;

/** A request for the face check's config from the server. */
public class UpdateConfigRequest extends Request {

    private String version;

    public String getVersion() { return version; }
}
