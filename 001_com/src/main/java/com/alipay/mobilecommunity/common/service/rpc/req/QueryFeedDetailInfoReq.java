package com.alipay.mobilecommunity.common.service.rpc.req;

import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;

public class QueryFeedDetailInfoReq {
    public boolean cache;
    public String feedId;
    public COMLocationInfo realLocation;
    public String sourceId;
}
