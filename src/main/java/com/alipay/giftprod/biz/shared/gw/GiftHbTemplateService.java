/*
 * Declares two gateway reads of red-packet templates: one returns all templates for a
 * GiftHbTemplateReq, the other returns one page of templates for a tag from GiftHbTemplatePageReq.
 */
package com.alipay.giftprod.biz.shared.gw;

import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageReq;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplatePageResult;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateReq;
import com.alipay.giftprod.biz.shared.gw.model.GiftHbTemplateResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Both operation names sit under alipay.giftprod.shared.hbTemplate, and both methods carry sign
 * and login check markers.
 */
public interface GiftHbTemplateService {

    /**
     * 获取全部红包模板信息
     */
    @OperationType("alipay.giftprod.shared.hbTemplate.getHbTemplateAll")
    @SignCheck
    @CheckLogin
    public GiftHbTemplateResult getHbTemplateAll(GiftHbTemplateReq request);

    /**
     * 标签分页查询
     */
    @OperationType("alipay.giftprod.shared.hbTemplate.getTagHbTemplateByPage")
    @SignCheck
    @CheckLogin
    public GiftHbTemplatePageResult getTagHbTemplateByPage(GiftHbTemplatePageReq request);
}
