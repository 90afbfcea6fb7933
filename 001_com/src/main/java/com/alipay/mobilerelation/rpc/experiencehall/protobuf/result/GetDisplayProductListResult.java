package com.alipay.mobilerelation.rpc.experiencehall.protobuf.result;

import com.alipay.mobilerelation.rpc.experiencehall.protobuf.model.MessagePayloadModel;

public class GetDisplayProductListResult {
    public MessagePayloadModel messageModel;
    public int resultCode;
    public String resultDesc;
    public boolean success;
}
