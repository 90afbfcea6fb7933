package com.alipay.giftprod.biz.crowd.gw.result;

import com.alipay.giftprod.common.service.facade.result.CommonResult;

import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdFlowViewInfo;
import com.alipay.giftprod.biz.crowd.gw.models.GiftCrowdViewInfo;

import java.io.Serializable;
import java.util.List;

/** Reply to a sender's crowd flow query: the data source of the send detail page. */
public class GiftCrowdFlowInfoResult extends CommonResult implements Serializable {

    public GiftCrowdViewInfo giftCrowdInfo;

    /** 领取记录 */
    public List<GiftCrowdFlowViewInfo> giftCrowdFlowInfoList;
}
