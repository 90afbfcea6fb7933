package com.alipay.mobilesecurity.common.service.model.req;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

/** Request of a password check: the login id, the encrypted password and its type ("simple": the six-digit payment password). */
public class ValidatePasswordRequest extends ToString implements Serializable {

    public String loginId;
    public String password;
    public String passwordType;

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordType(String passwordType) {
        this.passwordType = passwordType;
    }
}
