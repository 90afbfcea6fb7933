package com.alipay.mobilecommunity.common.service.rpc.resp;

public class DeletePraiseResp {
    public String memo;
}
