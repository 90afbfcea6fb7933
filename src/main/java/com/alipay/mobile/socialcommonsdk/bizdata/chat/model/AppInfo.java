package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class AppInfo {
    public String appId;
    public String link;
    public String logo;
    public String name;
    public String getLink() {
        return link;
    }
    public String getLogo() {
        return logo;
    }
    public String getName() {
        return name;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setName(String name) {
        this.name = name;
    }
}
