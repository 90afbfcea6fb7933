package com.alipay.giftprod.biz.shared.gw.model;

import com.alipay.giftprod.common.service.facade.util.ToString;

import java.io.Serializable;

/**
 * Request for every red envelope template of a product (prodCode).
 */
public class GiftHbTemplateReq extends ToString implements Serializable {

    public String prodCode;
}
