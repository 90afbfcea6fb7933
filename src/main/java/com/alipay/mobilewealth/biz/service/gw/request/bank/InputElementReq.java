package com.alipay.mobilewealth.biz.service.gw.request.bank;

import java.io.Serializable;

/**
 * Asks which fields the bank needs for a card: the number typed (or the cache key of a number
 * the server knows), its type, bank and brand, whether it was scanned, where the flow started, and
 * the identity check passed before (verifyId, bizId).
 */
public class InputElementReq implements Serializable {
    public String cardNo;
    public String cardIndexNo;
    public String cacheKey;
    public String cardType;
    public String instId;
    public String cardBrand;
    public boolean shootCard;
    public String sourceFrom;
    public String filterConfKey;
    public String verifyId;
    public String bizId;
}
