package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

public class StockMediaInfo extends CommonMediaInfo {
    public String change;
    public String code;
    public String image;
    public String name;
    public String percent;
    public String price;
    public int status;
    public long time;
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
    public void setChange(String change) {
        this.change = change;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPercent(String percent) {
        this.percent = percent;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setTime(long time) {
        this.time = time;
    }
}
