package com.alipay.kbcontent.prod.biz.rpc.service.response;

public class AdminFollowResp {
    public boolean adminSuccess;
    public String resultDesc;
    public String resultView;
}
