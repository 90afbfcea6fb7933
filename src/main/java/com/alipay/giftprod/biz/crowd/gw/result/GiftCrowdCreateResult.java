package com.alipay.giftprod.biz.crowd.gw.result;

import com.alipay.giftprod.biz.shared.gw.model.MessageCardInfo;
import com.alipay.giftprod.biz.shared.gw.model.SnsShareInfo;
import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to creating a gift crowd: its number, the order to pay, the message cards for the
 * receivers and what to share it with.
 */
public class GiftCrowdCreateResult extends CommonResult implements Serializable {

    public String crowdNo;

    public String orderNo;

    public List<MessageCardInfo> cards;

    public SnsShareInfo snsShareInfo;
}
