package com.alipay.mobilecommunity.common.service.rpc.model;

import android.os.Bundle;
import com.squareup.wire.Message;
import java.util.List;

public class SyncWallEvent extends Message {
    public Bundle communityId;
    public CommunityMember communityMember;
    public List<RpcWallEvent> events;
    public long totalOnline;
    public Integer type;
}
