package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class MusicMediaInfo extends CommonMediaInfo {
    public String appLogo;
    public String appName;
    public String desc;
    public String image;
    public String title;
    public String v;
    public String getDesc() {
        return desc;
    }
    public String getTitle() {
        return title;
    }
    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setV(String v) {
        this.v = v;
    }
}
