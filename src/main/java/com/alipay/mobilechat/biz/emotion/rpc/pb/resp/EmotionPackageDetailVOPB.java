package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

import java.util.List;

public class EmotionPackageDetailVOPB {
    public String author;
    public String bannerFid;
    public String copyright;
    public String declare;
    public String declareUrl;
    public EmotionPackageBriefVOPB emotionPackageBriefVO;
    public List<EmotionModelVOPB> emotions;
    public String fullDesc;
    public String timeLimit;
}
