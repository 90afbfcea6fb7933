package com.alipay.mobile.redenvelope.proguard.rpc;

import com.alipay.giftprod.biz.crowd.gw.GiftCrowdReceiveService;
import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

/**
 * A receiver's view of a crowd: its detail with one page of the receive flow. Runs on the caller's
 * (worker) thread.
 */
public class CrowdDetailRequester {

    public GiftCrowdDetailResult queryDetail(String crowdNo, String prevBiz, int pageNo) {
        GiftCrowdReceiveReq req = new GiftCrowdReceiveReq();
        req.crowdNo = crowdNo;
        req.prevBiz = prevBiz;
        req.pageNo = pageNo;
        return AlipayServices.getRpcProxy(GiftCrowdReceiveService.class).queryCrowd(req);
    }
}
