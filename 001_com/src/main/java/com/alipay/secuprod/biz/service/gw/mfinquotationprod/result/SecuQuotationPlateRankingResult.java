package com.alipay.secuprod.biz.service.gw.mfinquotationprod.result;

import com.alipay.secuprod.biz.service.gw.market.model.Card;

import java.io.Serializable;

/**
 * The plate ranking card of the market page.
 */
public class SecuQuotationPlateRankingResult extends Card implements Serializable {
}
