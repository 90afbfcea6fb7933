package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class CommunityCreateQrCodeReq extends Message {
    public String communityId;
}
