/*
 * Serializable holder of five public strings for one entry: type, content, title, logo, id.
 */
package com.alipay.mobilesecurity.core.model.auth;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    public String authType;
    public String content;
    public String title;
    public String targetLogo;
    public String authId;
}
