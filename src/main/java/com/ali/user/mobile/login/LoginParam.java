package com.ali.user.mobile.login;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a login is started with (passed in bundles as "login_param"): the account, the token of a
 * trusted login (one given by another part of the app for this account), the kind of validation
 * ("withface", "withtbsso" ...) and extra values sent along to the server.
 */
public class LoginParam implements Serializable {

    public String loginAccount;
    public String token;
    /** The single sign-on token that another app of the family gave for this account. */
    public String ssoToken;
    public String validateTpye;
    /** The password typed for a password login. */
    public String loginPwd;
    public Map<String, String> externParams;

    public void addExternalParam(String key, String value) {
        if (externParams == null) {
            externParams = new HashMap<String, String>();
        }
        externParams.put(key, value);
    }

    /** Whether this login can go as a trusted login: it names its account and carries a token. */
    public boolean trustLoginEnable() {
        return !TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(token);
    }
}
