package com.alipay.scardcenter.biz.card.rpc.resp;

import java.io.Serializable;

/**
 * One function of a card type: its channel and the link that serves it.
 */
public class CardFunction implements Serializable {
    public String cardType;
    public String instanceId;
    public String functionType;
    public String nfcChannelName;
    public String serviceUrl;
}
