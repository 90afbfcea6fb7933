package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;
import java.util.List;

public class SyncWallEvent extends Message {
    public String communityId;
    public CommunityMember communityMember;
    public List<RpcWallEvent> events;
    public long totalOnline;
    public Integer type;
}
