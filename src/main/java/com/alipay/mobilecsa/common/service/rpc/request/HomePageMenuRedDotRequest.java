package com.alipay.mobilecsa.common.service.rpc.request;

public class HomePageMenuRedDotRequest {
    /** The time of this query ("yyyy-MM-dd HH:mm:ss"), as the presenter formats it. */
    public String queryTime;
}
