package com.alipay.mobile.redenvelope.proguard.rpc;

import com.alipay.giftprod.biz.crowd.gw.GiftCrowdReceiveService;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * A sender's view of a crowd: one page of its receive flow. Runs on the caller's (worker) thread.
 */
public class CrowdFlowRpc {

    public GiftCrowdFlowInfoResult queryFlowInfo(String crowdNo, String prevBiz, int pageNo) {
        GiftCrowdReceiveReq req = new GiftCrowdReceiveReq();
        req.crowdNo = crowdNo;
        req.prevBiz = prevBiz;
        req.pageNo = pageNo;
        return AlipayServices.getRpcProxy(GiftCrowdReceiveService.class).queryFlowInfo(req);
    }
}
