/*
 * Carries the same two fields as AuthReq, authId and authType, as a separate type.
 */
package com.alipay.mobilesecurity.core.model.auth;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

public class MobileAuthDetailReq extends ToString implements Serializable {
    public String authId;
    public String authType;
}
