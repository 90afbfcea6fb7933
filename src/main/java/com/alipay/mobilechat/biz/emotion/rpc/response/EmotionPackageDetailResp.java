package com.alipay.mobilechat.biz.emotion.rpc.response;

public class EmotionPackageDetailResp {
    public EmotionPackageDetailVO emotionPackageDetailVOs;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public Boolean success;
}
