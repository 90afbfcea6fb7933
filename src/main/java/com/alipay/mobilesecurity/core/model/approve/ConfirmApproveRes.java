/*
 * Extends MobileSecurityResult with two public strings, authCode and openId, and is Serializable.
 */
package com.alipay.mobilesecurity.core.model.approve;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

public class ConfirmApproveRes extends MobileSecurityResult implements Serializable {
    public String authCode;
    public String openId;
}
