package com.alipay.mobile.base.config.model;

/**
 * One entry of a sync message's data (a JSON array): its key (mk) and its payload (pl), a JSON
 * text the receiver parses.
 */
public class MessageData {

    public String mk;

    public String pl;
}
