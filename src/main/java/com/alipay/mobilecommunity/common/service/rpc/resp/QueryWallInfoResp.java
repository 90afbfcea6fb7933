package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.CommunityMember;
import com.alipay.mobilecommunity.common.service.rpc.model.RpcWallEvent;
import com.squareup.wire.Message;
import java.util.List;

public class QueryWallInfoResp extends Message {
    public List<RpcWallEvent> events;
    public List<CommunityMember> latestUsers;
    public String memo;
    public String resultStatus;
    public int totalOnline;
}
