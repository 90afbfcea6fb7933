package com.alipay.secuprod.biz.service.gw.market.model;

import java.io.Serializable;

/**
 * Base of the market page's card results (ranking and plate cards): whether the query succeeded,
 * and the text to show, as the RPC runner reads them.
 */
public class Card implements Serializable {
    public boolean success;
    public String resultView;
}
