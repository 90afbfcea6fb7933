package com.alipay.scardcenter.biz.card.rpc.resp;

import java.io.Serializable;
import java.util.List;

/**
 * The provider of a card function: hotline, agreement, logo, channel and denominations.
 */
public class FunctionService implements Serializable {
    public String serviceCall;
    public String agreementUrl;
    public String logoUrl;
    public String channelCode;
    public String channelName;
    public List<String> denomination;
}
