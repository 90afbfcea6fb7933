package com.alipay.scardcenter.biz.card.rpc.resp;

import java.io.Serializable;
import java.util.Map;

/**
 * The answer to a card configuration query.
 */
public class CardConfigResponse implements Serializable {
    public String code;
    public String tips;
    public Map<String, String> configs;
}
