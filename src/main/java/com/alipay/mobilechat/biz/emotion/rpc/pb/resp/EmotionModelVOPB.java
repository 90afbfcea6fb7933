package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class EmotionModelVOPB {
    public String emotionFid;
    public String emotionId;
    public boolean hasGif;
    public String packageId;
    public String shortCut;
}
