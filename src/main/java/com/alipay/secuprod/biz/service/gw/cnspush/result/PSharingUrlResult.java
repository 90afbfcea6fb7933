package com.alipay.secuprod.biz.service.gw.cnspush.result;

import java.io.Serializable;

/**
 * The link to share a stock.
 */
public class PSharingUrlResult implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String url;
}
