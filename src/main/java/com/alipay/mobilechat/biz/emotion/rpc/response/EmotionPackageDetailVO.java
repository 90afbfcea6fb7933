package com.alipay.mobilechat.biz.emotion.rpc.response;

import java.util.List;

public class EmotionPackageDetailVO extends EmotionPackageBriefVO {
    public String author;
    public String bannerFid;
    public String copyright;
    public String declare;
    public String declareUrl;
    public List<EmotionModelVO> emotions;
    public String fullDesc;
    public String timeLimit;
}
