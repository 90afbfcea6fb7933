package com.alipay.secuprod.biz.service.gw.mfinquotationprod.result;

import com.alipay.secuprod.biz.service.gw.market.model.Card;
import com.alipay.secuprod.biz.service.gw.mfinquotationprod.model.QuotationPlateInfoVo;

import java.io.Serializable;
import java.util.List;

/**
 * The plate ranking card of the market page: its more link and its plates in rank order.
 */
public class SecuQuotationPlateRankingResult extends Card implements Serializable {

	public String moreActionUrl;

	public List<QuotationPlateInfoVo> list;
}
