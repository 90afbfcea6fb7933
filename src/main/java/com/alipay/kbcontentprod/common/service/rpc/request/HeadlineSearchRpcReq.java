package com.alipay.kbcontentprod.common.service.rpc.request;

/** The life circle's search for a word: a page of results from hasShowNumber, near the user. */
public class HeadlineSearchRpcReq {
    public String query;
    public String cityCode;
    public double longitude;
    public double latitude;
    public int hasShowNumber;
    public String sessionId;
    public String searchSrc;
    public String source;
}
