package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class CommunityCreateQrCodeResp extends Message {
    public Long expireDate;
    public String imgUrl;
    public String memo;
    public String resultStatus;
}
