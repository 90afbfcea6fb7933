package com.alipay.mobilecommunity.common.service.rpc.req;

public class DeletePraiseReq {
    public String blackReason;
    public String communityId;
    public String feedId;
    public String praiseId;
    public String praiseUserId;
    public boolean pullToBlack;
}
