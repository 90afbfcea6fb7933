package com.alipay.mobilechat.biz.emotion.rpc.pb.resp;

public class EmotionPackageBriefVOPB {
    public Object flag;
    public Long gmtCreate;
    public String iconFid;
    public String name;
    public String packageFid;
    public String packageId;
    public Object price;
    public Object score;
    public String shortDesc;
    public Object state;
}
