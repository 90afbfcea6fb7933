/*
 * Request for a pass preview, carrying template, pass type, client version and channel identifiers
 * as public mutable strings.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * @Description : PassBasicService.java
 */
public class PassPreviewReq extends ToString implements Serializable {

    /**
     * 卡模版Id
     */
    public String tempId;

    /**
     * 卡类型（卡券，会员卡，行程）
     */
    public String passType;

    /**
     * 客户端版本
     */
    public String clientVersion;

    /**
     * 渠道ID
     */
    public String partnerId;

    /**
     * Has no description; like the other fields, it stays null unless the caller sets it.
     */
    public String appId;
}
