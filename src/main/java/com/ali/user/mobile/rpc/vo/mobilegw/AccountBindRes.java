/*
 * Carries an account binding outcome: a success flag, code and message, a login id and a token.
 */
package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

public class AccountBindRes implements Serializable {
    public String code;
    public String loginId;
    public String msg;
    public boolean success;
    public String token;
}
