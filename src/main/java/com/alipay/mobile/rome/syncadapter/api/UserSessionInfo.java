package com.alipay.mobile.rome.syncadapter.api;

/** The logged-in user and the session the sync's link binds to. */
public class UserSessionInfo {
    public String userId;
    public String sessionId;
}
