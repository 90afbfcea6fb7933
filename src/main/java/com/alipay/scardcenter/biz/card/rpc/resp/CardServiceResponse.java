package com.alipay.scardcenter.biz.card.rpc.resp;

import java.io.Serializable;
import java.util.Map;

/**
 * The answer to a card service call: a code ("SUCCESS" ...), tips, the trade number, a script.
 */
public class CardServiceResponse implements Serializable {
    public String code;
    public String tips;
    public String tradeNo;
    public String script;
    public Map<String, String> extInfo;
    public long lastModified;
}
