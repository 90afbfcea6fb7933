package com.alipay.giftprod.biz.crowd.gw;

import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Opens (receives) a gift crowd, looks one up, or pages through its receive flow. */
public interface GiftCrowdReceiveService {

    @OperationType("alipay.giftprod.biz.crowd.receive")
    GiftCrowdDetailResult receiveCrowd(GiftCrowdReceiveReq request);

    @OperationType("alipay.giftprod.biz.crowd.query")
    GiftCrowdDetailResult queryCrowd(GiftCrowdReceiveReq request);

    @OperationType("alipay.giftprod.biz.crowd.queryFlow")
    GiftCrowdFlowInfoResult queryFlowInfo(GiftCrowdReceiveReq request);
}
