package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class QueryEmotionPackageRespPB {
    public EmotionPackageDetailVOPB emotionPackageDetailVOs;
    public String resultCode;
    public String resultDesc;
    public Boolean success;
}
