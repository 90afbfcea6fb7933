package com.alipay.mobilefun.rpc.pb;

/** The trending images asked for: a page size and the group last answered. */
public class FunnyImageTrendingReq {
    public int pageSize;
    public int lastGroupId;
}
