package com.alipay.mobilecommunity.common.service.rpc.model;

import android.os.Bundle;
import java.util.List;

public class SyncWallEvent {
    public Bundle communityId;
    public CommunityMember communityMember;
    public List<RpcWallEvent> events;
    public long totalOnline;
    public int type;
}
