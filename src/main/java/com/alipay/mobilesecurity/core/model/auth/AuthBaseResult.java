/*
 * MobileSecurityResult plus one public launchType string; AuthListResult builds on it.
 */
package com.alipay.mobilesecurity.core.model.auth;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

public class AuthBaseResult extends MobileSecurityResult implements Serializable {
    public String launchType;
}
