package com.alipay.mobilecommunity.common.service.rpc.resp;

public class EditNickNameResp {
    public String memo;
    public String resultStatus;
}
