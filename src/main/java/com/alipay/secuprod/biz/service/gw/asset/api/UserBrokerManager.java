package com.alipay.secuprod.biz.service.gw.asset.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.asset.request.v2.ProdOptionalDataCheckRequest;
import com.alipay.secuprod.biz.service.gw.asset.result.v2.ProdOptionalDataCheckResult;

/**
 * Securities gateway of the user's own lists: whether a product is on the watch list.
 */
public interface UserBrokerManager {

    @OperationType("alipay.secuprod.user.checkOptionalData")
    ProdOptionalDataCheckResult checkOptionalData(ProdOptionalDataCheckRequest request);
}
