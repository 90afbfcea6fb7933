package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;
import java.util.List;

public class QueryCommunityMembersResp extends Message {
    public Integer currentPageNum;
    public Boolean end;
    public List members;
    public String memo;
    public String resultStatus;
    public String version;
}
