package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

import java.util.List;

public class QueryEmotionPackageListRespPB {
    public List<EmotionPackageBriefVOPB> emotionPackageBriefVOs;
    public String resultCode;
    public String resultDesc;
    public Boolean success;
    public Long version;
}
