package com.alipay.mobilechat.biz.emotion.rpc.response;

import java.util.HashMap;

public class EmotionModelVO {
    public String emotionFid;
    public String emotionId;
    public int gifPreviewIndex;
    public String gotoUrl;
    public boolean hasGif;
    public String localPath;
    public HashMap<String, String> messageAppInfo;
    public String op;
    public String packageId;
    public int resourceId;
    public String shortCut;
}
