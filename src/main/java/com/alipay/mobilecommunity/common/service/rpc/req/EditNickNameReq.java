package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class EditNickNameReq extends Message {
    public String communityId;
    public String nickName;
}
