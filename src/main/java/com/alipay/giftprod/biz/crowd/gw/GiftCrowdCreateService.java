package com.alipay.giftprod.biz.crowd.gw;

import com.alipay.giftprod.biz.crowd.gw.request.GiftCrowdCreateReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdCreateResult;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Creates a gift crowd (an envelope to pay and send). */
public interface GiftCrowdCreateService {

    @OperationType("alipay.giftprod.biz.crowd.create")
    GiftCrowdCreateResult createCrowd(GiftCrowdCreateReq request);
}
