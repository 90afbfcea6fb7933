package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.mobile.personalbase.share.ui.Ui;

public class TaobaoGoodsMediaInfo extends CommonMediaInfo {
    public String desc;
    public String image;
    public String originPrice;
    public String price;
    public String tag1;
    public String tag2;
    public String title;
    public Ui ui;
    public String getDesc() {
        return desc;
    }
    public String getImage() {
        return image;
    }
    public String getOriginPrice() {
        return originPrice;
    }
    public String getPrice() {
        return price;
    }
    public String getTitle() {
        return title;
    }
    public Ui getUi() {
        return ui;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setUi(Ui ui) {
        this.ui = ui;
    }
}
