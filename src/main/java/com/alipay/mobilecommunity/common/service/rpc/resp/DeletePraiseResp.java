package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class DeletePraiseResp extends Message {
    public String memo;
    public String resultStatus;
}
