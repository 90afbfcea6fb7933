package com.alipay.mobile.security.login.model;

/**
 * The login's terminal id check config (config key AC_LOGIN_CHECK_TID_CONFIG, as JSON): whether the
 * check is on ("true") and after how many days since the login the stored tid counts as expired.
 */
public class TerminalVerifyConfigModel {

    private String isEnable;
    private int expireTime;

    public String getIsEnable() {
        return this.isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public int getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
