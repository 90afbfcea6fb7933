package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class StockMediaInfo extends CommonMediaInfo {
    public AppInfo appInfo;
    public String change;
    public String code;
    public String image;
    public String name;
    public String percent;
    public String price;
    public int status;
    public long time;
    public AppInfo getAppInfo() {
        return appInfo;
    }
    public String getChange() {
        return change;
    }
    public String getCode() {
        return code;
    }
    public String getImage() {
        return image;
    }
    public String getName() {
        return name;
    }
    public String getPercent() {
        return percent;
    }
    public String getPrice() {
        return price;
    }
    public int getStatus() {
        return status;
    }
    public long getTime() {
        return time;
    }
    public void setChange(Object change) {
        this.change = change;
    }
    public void setCode(Object code) {
        this.code = code;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setName(Object name) {
        this.name = name;
    }
    public void setPercent(Object percent) {
        this.percent = percent;
    }
    public void setPrice(Object price) {
        this.price = price;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
    public void setTime(Long time) {
        this.time = time;
    }
}
