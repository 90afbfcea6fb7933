package com.alipay.mobilecommunity.common.service.rpc.req;

import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.squareup.wire.Message;

public class QueryFeedDetailInfoReq extends Message {
    public boolean cache;
    public String feedId;
    public COMLocationInfo realLocation;
    public String sourceId;
}
