package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class ExitCommunityResp extends Message {
    public String memo;
    public String resultStatus;
}
