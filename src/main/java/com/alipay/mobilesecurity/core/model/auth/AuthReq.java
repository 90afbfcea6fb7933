/*
 * Serializable ToString subclass carrying authId and authType, both null until assigned.
 */
package com.alipay.mobilesecurity.core.model.auth;

import com.alipay.mobilesecurity.common.service.model.ToString;

import java.io.Serializable;

public class AuthReq extends ToString implements Serializable {
    public String authId;
    public String authType;
}
