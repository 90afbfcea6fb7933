package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.CommunityMember;
import com.alipay.mobilecommunity.common.service.rpc.model.RpcWallEvent;
import java.util.List;

public class QueryWallInfoResp {
    public List<RpcWallEvent> events;
    public List<CommunityMember> latestUsers;
    public String memo;
    public String resultStatus;
    public int totalOnline;
}
