/*
 * Extends ActionNetConfig with a settable login mode string, which defaults to "1".
 */
package com.alipay.mobile.security.faceauth.config;

public class LoginNetConfig extends ActionNetConfig {

    private String loginmode = "1";

    public String getLoginmode() {
        return loginmode;
    }

    public void setLoginmode(String loginmode) {
        this.loginmode = loginmode;
    }

}
