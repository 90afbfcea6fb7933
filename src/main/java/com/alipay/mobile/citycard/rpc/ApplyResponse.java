package com.alipay.mobile.citycard.rpc;

import java.util.Map;

/**
 * The answer to an ApplyRequest: "SUCCESS" or another result code, the messages, the trade number
 * and the script the card runs next.
 */
public final class ApplyResponse {
    public String resultCode;
    public String resultDesc;
    public String displayMessage;
    public String tradeNo;
    public String script;
    public Map<String, String> extInfo;
}
