package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class DecScoreEmotionPackageRespPB {
    public String resultCode;
    public int resultDesc;
    public Boolean success;
}
