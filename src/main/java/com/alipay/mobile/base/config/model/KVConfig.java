package com.alipay.mobile.base.config.model;

/**
 * One config value pushed by the server: key k, value v and when it was updated (ms, as text).
 */
public class KVConfig {

    public String k;

    public String v;

    public String updateTime;
}
