package com.alipay.mobile.base.config.model;

/**
 * The payload of a config sync entry: its type (hot patch, config notify, config data, lmac),
 * an id, its part number and the parts' total, the data (JSON text) and when it was updated.
 */
public class PLData {

    public String type;

    public String uniqId;

    public int num;

    public int total;

    public String data;

    public String updateTime;
}
