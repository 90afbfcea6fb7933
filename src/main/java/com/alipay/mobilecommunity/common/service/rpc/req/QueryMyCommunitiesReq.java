package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class QueryMyCommunitiesReq extends Message {
    public boolean cache;
    public String logonId;
    public String sceneCode;
    public String userId;
}
