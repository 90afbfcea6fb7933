package com.alipay.mobilecommunity.common.service.rpc.req;

import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.squareup.wire.Message;

public class QueryCommunityReq extends Message {
    public String bizType;
    public boolean cache;
    public String communityId;
    public String encodedJsonExtData;
    public COMLocationInfo realLocation;
    public String sourceId;
    public Integer version;
}
