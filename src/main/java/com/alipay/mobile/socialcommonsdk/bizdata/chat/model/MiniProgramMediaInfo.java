package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class MiniProgramMediaInfo extends CommonMediaInfo {
    public String appDesc;
    public String appName;
    public String desc;
    public String image;
    public String logo;
    public String title;
    public String getAppDesc() {
        return appDesc;
    }
    public String getAppName() {
        return appName;
    }
    public String getDesc() {
        return desc;
    }
    public String getImage() {
        return image;
    }
    public String getLogo() {
        return logo;
    }
    public String getTitle() {
        return title;
    }
    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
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
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
