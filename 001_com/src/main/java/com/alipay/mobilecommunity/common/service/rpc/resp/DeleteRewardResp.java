package com.alipay.mobilecommunity.common.service.rpc.resp;

public class DeleteRewardResp {
    public String memo;
}
