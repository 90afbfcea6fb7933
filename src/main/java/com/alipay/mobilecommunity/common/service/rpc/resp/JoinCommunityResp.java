package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class JoinCommunityResp extends Message {
    public String actionText;
    public String actionUrl;
    public String memo;
    public String resultStatus;
}
