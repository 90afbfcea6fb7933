package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class ShareCommunityResp extends Message {
    public String memo;
    public String mockString;
    public String resultStatus;
}
