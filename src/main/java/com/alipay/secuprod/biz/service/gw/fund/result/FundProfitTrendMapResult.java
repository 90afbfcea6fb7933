package com.alipay.secuprod.biz.service.gw.fund.result;

import java.io.Serializable;

/**
 * The result of a fund's profit trend query, as the RPC runner reads it: whether it succeeded
 * and the text to show.
 */
public class FundProfitTrendMapResult implements Serializable {
    public boolean success;
    public String resultView;
}
