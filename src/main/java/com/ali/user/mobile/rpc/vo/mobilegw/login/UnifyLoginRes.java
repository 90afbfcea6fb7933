package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/**
 * Result of a unified login: its code ("1000" logged in) and the message to show; a login gives
 * the user who logged in (id, logon id, names, avatar, mobile) and the session and login token
 * the server gave.
 */
public class UnifyLoginRes implements Serializable {
    public String code;
    public String msg;
    public String userId;
    public String loginId;
    public String userName;
    public String nick;
    public String headImg;
    public String mobileNo;
    public String sessionId;
    public String loginToken;
}
