/*
 * Holds the inputs of a gift call as public, mutable fields. presentChannel is a primitive int, so
 * it reads 0 when unset; every other field is a String and reads null.
 */
package com.alipay.kabaoprod.biz.mwallet.manager.present.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * It declares no constructor or checks of its own, so callers set the fields directly before
 * sending.
 */
public class PresentPassReq extends ToString implements Serializable {

    /**
     * passId
     */
    public String passId;

    /**
     * receiver userId
     */
    public String receiveUserId;

    /**
     * passwordType
     */
    public String passwordType;

    /**
     * password
     */
    public String password;

    /**
     * uuid
     */
    public String uuid;

    /**
     * token
     */
    public String token;

    /**
     * message
     */
    public String message;

    /**
     * 赠送渠道
     */
    public int presentChannel;

    /**
     * 赠送关联的号码
     */
    public String relationId;
}
