package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class EmotionPackageBriefVOPB {
    public Integer flag;
    public String gmtCreate;
    public String iconFid;
    public String name;
    public String packageFid;
    public String packageId;
    public String price;
    public Integer score;
    public String shortDesc;
    public Integer state;
}
