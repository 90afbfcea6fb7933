package com.alipay.secuprod.biz.service.gw.market.request;

import java.io.Serializable;
import java.util.Map;

/**
 * The request of one card of a stock mid page (the plain form of MidPageCardRequestPB): the page,
 * the card and the card's parameters.
 */
public class MidPageCardRequest implements Serializable {
    public String midPageId;
    public String cardId;
    public Map<String, String> params;
}
