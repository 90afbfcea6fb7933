/*
 * Extends MobileSecurityResult with one authorization's display data: target logo URL, title,
 * description, an AuthOption list, state, page and option titles. authDate and expireDate each
 * have a companion Text field. Every field except the list is a public string.
 */
package com.alipay.mobilesecurity.core.model.auth;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;
import com.alipay.mobilesecurity.common.spi.approve.AuthOption;

import java.io.Serializable;
import java.util.List;

public class MobileAuthDetailRes extends MobileSecurityResult implements Serializable {
    public String authTargetLogoUrl;
    public String authTargetTitle;
    public String authTargetDescription;
    public String authDate;
    public List<AuthOption> authOptions;
    public String expireDateText;
    public String authState;
    public String approvePageTitle;
    public String authOptionTitle;
    public String expireDate;
    public String authDateText;
}
