package com.alipay.giftprod.biz.front.rpc;

import com.alipay.giftprod.biz.front.models.ShortCodeEnterRequest;
import com.alipay.giftprod.biz.front.models.ShortCodeEnterResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Opens what a red-packet short code (a pass phrase) stands for.
 */
public interface ShortCodeEnterService {

    @OperationType("alipay.giftprod.biz.front.shortCodeEnter")
    @SignCheck
    @CheckLogin
    ShortCodeEnterResponse shortCodeEnter(ShortCodeEnterRequest request);
}
