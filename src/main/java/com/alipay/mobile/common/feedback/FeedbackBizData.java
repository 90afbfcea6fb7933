package com.alipay.mobile.common.feedback;

import java.util.HashMap;
import java.util.Map;

/** What a page adds to a problem report made on it: its business code, a message, extra params. */
public class FeedbackBizData {

    private String bizCode;
    private String bizMsg;
    private final Map<String, String> extParams = new HashMap<String, String>();

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizMsg() {
        return bizMsg;
    }

    public void setBizMsg(String bizMsg) {
        this.bizMsg = bizMsg;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }
}
