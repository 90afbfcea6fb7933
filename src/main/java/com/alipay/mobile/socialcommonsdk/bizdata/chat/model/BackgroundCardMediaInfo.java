package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class BackgroundCardMediaInfo extends CommonMediaInfo {
    public String andriodBackground;
    public String appName;
    public String bgColor;
    public String bgImageAndroid;
    public String bizImage;
    public String icon;
    public String subTitle;
    public String subTitleColor;
    public String title;
    public String titleColor;
    public String getAndriodBackground() {
        return andriodBackground;
    }
    public String getAppName() {
        return appName;
    }
    public String getBgColor() {
        return bgColor;
    }
    public String getBgImageAndroid() {
        return bgImageAndroid;
    }
    public String getBizImage() {
        return bizImage;
    }
    public String getIcon() {
        return icon;
    }
    public String getSubTitle() {
        return subTitle;
    }
    public String getSubTitleColor() {
        return subTitleColor;
    }
    public String getTitle() {
        return title;
    }
    public String getTitleColor() {
        return titleColor;
    }
}
