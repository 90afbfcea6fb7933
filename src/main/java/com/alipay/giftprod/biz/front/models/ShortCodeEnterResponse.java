package com.alipay.giftprod.biz.front.models;

import com.alipay.giftprod.common.service.facade.result.CommonResult;

import java.io.Serializable;

/**
 * The answer to a red-packet short code: on success the page to open and the product the code
 * belongs to.
 */
public class ShortCodeEnterResponse extends CommonResult implements Serializable {
    public String url;
    public String prodCode;
}
