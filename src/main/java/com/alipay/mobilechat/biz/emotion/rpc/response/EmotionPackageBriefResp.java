package com.alipay.mobilechat.biz.emotion.rpc.response;

import java.util.List;

public class EmotionPackageBriefResp {
    public List<EmotionPackageBriefVO> emotionPackageBriefVOs;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public Boolean success;
    public long version;
}
