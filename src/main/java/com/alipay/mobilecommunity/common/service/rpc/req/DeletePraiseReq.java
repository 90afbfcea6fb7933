package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class DeletePraiseReq extends Message {
    public String blackReason;
    public String communityId;
    public String feedId;
    public String praiseId;
    public String praiseUserId;
    public boolean pullToBlack;
}
