package com.alipay.mobilecommunity.common.service.rpc.req;

public class DeleteRewardReq {
    public String blackReason;
    public String communityId;
    public String feedId;
    public boolean pullToBlack;
    public String rewardId;
    public String rewardUserId;
}
