package com.alipay.secuprod.biz.service.gw.fund.request;

import java.io.Serializable;

/**
 * The request of a fund's profit trend: the fund's code.
 */
public class FundProfitTrendMapRequest implements Serializable {
    public String fundCode;
}
