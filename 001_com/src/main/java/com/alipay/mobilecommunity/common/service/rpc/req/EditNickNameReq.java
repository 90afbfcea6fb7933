package com.alipay.mobilecommunity.common.service.rpc.req;

public class EditNickNameReq {
    public String communityId;
    public String nickName;
}
