/*
 * Request for a tab by id and biz type. pageIndex and the location are boxed, so they may be null.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.request;

public class TabInfoRequest {
    public String chInfo;
    public Double latitude;
    public Double longitude;
    public Integer pageIndex;
    public String tabBizType;
    public String tabId;
}
