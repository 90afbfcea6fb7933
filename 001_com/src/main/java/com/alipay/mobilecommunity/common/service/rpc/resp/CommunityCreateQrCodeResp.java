package com.alipay.mobilecommunity.common.service.rpc.resp;

public class CommunityCreateQrCodeResp {
    public long expireDate;
    public String imgUrl;
    public String memo;
    public String resultStatus;
}
