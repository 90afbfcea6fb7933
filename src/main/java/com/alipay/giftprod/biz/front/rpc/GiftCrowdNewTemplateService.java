/*
 * Declares one gateway call that takes a GiftHbTemplateRequest and returns a
 * GiftNewTemplateInfoResult holding crowd templates and template views.
 */
package com.alipay.giftprod.biz.front.rpc;

import com.alipay.giftprod.biz.front.models.GiftHbTemplateRequest;
import com.alipay.giftprod.biz.front.models.GiftNewTemplateInfoResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Its single method carries the same sign and login check markers as the other gateway interfaces
 * here.
 */
public interface GiftCrowdNewTemplateService {

    /**
     * 获取红包模板信息
     */
    @OperationType("alipay.giftprod.biz.front.getTemplateForMarket")
    @SignCheck
    @CheckLogin
    public GiftNewTemplateInfoResult getTemplateForMarket(GiftHbTemplateRequest request);
}
