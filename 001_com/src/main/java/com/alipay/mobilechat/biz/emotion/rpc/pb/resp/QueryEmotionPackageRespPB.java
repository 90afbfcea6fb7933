package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class QueryEmotionPackageRespPB {
    public Object emotionPackageDetailVOs;
    public String resultCode;
    public String resultDesc;
    public Object success;
}
