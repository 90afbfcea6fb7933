package com.alipay.mobilesearch.biz.translate.response;

import java.io.Serializable;

/**
 * Answer of a translation: the text, the supplier and the query id.
 */
public class TranslateRpcResult implements Serializable {
    public boolean success;
    public String targetText;
    public String supplier;
    public String qid;
}
