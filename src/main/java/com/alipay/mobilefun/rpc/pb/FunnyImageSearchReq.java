package com.alipay.mobilefun.rpc.pb;

/** A fun-image search: the query, the image source and the page size. */
public class FunnyImageSearchReq {
    public String query;
    public String isvId;
    public int pageSize;
}
