package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.mobile.personalbase.share.ui.Ui;

public class FundMediaInfo extends CommonMediaInfo {
    public String code;
    public String dayIncrease;
    public String image;
    public String price;
    public String tag;
    public long time;
    public String tip1;
    public String tip2;
    public String title;
    public Ui ui;
    public String weekIncrease;
    public String getCode() {
        return code;
    }
    public String getDayIncrease() {
        return dayIncrease;
    }
    public String getImage() {
        return image;
    }
    public String getPrice() {
        return price;
    }
    public long getTime() {
        return time;
    }
    public String getTitle() {
        return title;
    }
    public Ui getUi() {
        return ui;
    }
    public String getWeekIncrease() {
        return weekIncrease;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setDayIncrease(String dayIncrease) {
        this.dayIncrease = dayIncrease;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }
    public void setTip2(String tip2) {
        this.tip2 = tip2;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUi(Ui ui) {
        this.ui = ui;
    }
    public void setWeekIncrease(String weekIncrease) {
        this.weekIncrease = weekIncrease;
    }
}
