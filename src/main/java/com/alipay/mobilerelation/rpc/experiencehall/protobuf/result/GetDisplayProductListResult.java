package com.alipay.mobilerelation.rpc.experiencehall.protobuf.result;

import com.alipay.mobilerelation.rpc.experiencehall.protobuf.model.MessagePayloadModel;

public class GetDisplayProductListResult {
    public MessagePayloadModel messageModel;
    public Integer resultCode;
    public String resultDesc;
    public Boolean success;
}
