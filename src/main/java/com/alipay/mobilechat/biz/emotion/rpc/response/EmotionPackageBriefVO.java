package com.alipay.mobilechat.biz.emotion.rpc.response;

import java.io.Serializable;

public class EmotionPackageBriefVO implements Serializable {
    public int flag;
    public String gmtCreate;
    public String iconFid;
    public String name;
    public String packageFid;
    public String packageId;
    public String price;
    public Integer score;
    public String shortDesc;
    public int state;
    public int getFlag() {
        return flag;
    }
    public String getIconFid() {
        return iconFid;
    }
    public String getName() {
        return name;
    }
    public String getPackageFid() {
        return packageFid;
    }
    public String getPackageId() {
        return packageId;
    }
    public String getShortDesc() {
        return shortDesc;
    }
    public int getState() {
        return state;
    }
}
