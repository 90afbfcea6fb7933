package com.alipay.kabaoprod.biz.mwallet.card.request;

import com.alipay.kabaoprod.service.facade.model.ToString;

import java.io.Serializable;

/**
 * Which member card to show or open: the merchant, the card template, the shop and channel it
 * comes from.
 */
public class MemberCardRequest extends ToString implements Serializable {
    public String appId;
    public String userId;
    public String partnerId;
    public String customerId;
    public String cardType;
    public String tid;
    public String shopId;
    public String openChannel;
    public String extend;
    public String reqIdentiFlag;
}
