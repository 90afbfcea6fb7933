package com.alipay.giftprod.biz.crowd.gw.models;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * One receive record of a gift crowd: the receiver, the amount and when it was received, its
 * state ("PENDING_REFUND" ...), the receiver's remark, and whether it is the best luck (best) or
 * the current user's own record (ownFlag).
 */
public class GiftCrowdFlowViewInfo extends ToString implements Serializable {

    public GiftUserViewInfo receiver;

    public String receiveAmount;

    public String receiveDateDesc;

    public String state;

    public String stateDesc;

    public String remark;

    public boolean best;

    public boolean ownFlag;
}
