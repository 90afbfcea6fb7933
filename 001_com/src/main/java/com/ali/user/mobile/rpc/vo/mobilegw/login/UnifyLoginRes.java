package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/**
 * Result of a unified login: its code ("1000" logged in) and the message to show.
 */
public class UnifyLoginRes implements Serializable {
    public String code;
    public String msg;
}
