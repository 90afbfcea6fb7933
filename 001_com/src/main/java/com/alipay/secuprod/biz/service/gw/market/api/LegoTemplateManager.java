package com.alipay.secuprod.biz.service.gw.market.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.secuprod.biz.service.gw.market.request.LegoTemplateRequest;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateListResult;
import com.alipay.secuprod.biz.service.gw.market.result.LegoTemplateResult;

/**
 * Page-template gateway of the stock pages.
 */
public interface LegoTemplateManager {

    @OperationType("alipay.secuprod.market.lego.getTemplate")
    LegoTemplateResult getTemplate(LegoTemplateRequest request);

    @OperationType("alipay.secuprod.market.lego.getTemplateList")
    LegoTemplateListResult getTemplateList(LegoTemplateRequest request);
}
