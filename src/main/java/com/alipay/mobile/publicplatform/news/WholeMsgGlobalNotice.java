package com.alipay.mobile.publicplatform.news;

/**
 * The news sync's notice (a sync message's pl): the account and the id of the message to load.
 */
public class WholeMsgGlobalNotice {
    public String publicId;
    public String msgId;
}
