package com.alipay.secuprod.biz.service.gw.cnspush.request;

import java.io.Serializable;

/**
 * Asks for the link to share a stock: the stock's id and the scene it is shared from.
 */
public class PStockUrlRequest implements Serializable {
    public String stockId;
    public String scene;
}
