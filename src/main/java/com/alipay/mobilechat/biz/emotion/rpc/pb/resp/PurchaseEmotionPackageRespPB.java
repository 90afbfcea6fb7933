package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class PurchaseEmotionPackageRespPB {
    public String resultCode;
    public String resultDesc;
    public Boolean success;
}
