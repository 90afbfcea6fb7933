/*
 * Public mutable fields for user and session identifiers. All default to empty strings except
 * actid, which defaults to "login".
 */
package com.alipay.mobile.security.faceauth.model;

public class UserInfo {

    public String userid = "";
    public String apdid = "";
    public String appid = "";
    public String sceid = "";

    public String behid = "";
    public String actid = "login";

    public String vtoken = "";
    public String bistoken = "";
}
