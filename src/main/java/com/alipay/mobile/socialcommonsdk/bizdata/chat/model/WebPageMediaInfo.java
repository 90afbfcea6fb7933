package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import com.alipay.mobile.personalbase.share.ui.Ui;

public class WebPageMediaInfo extends CommonMediaInfo {
    public String desc;
    public String image;
    public String title;
    public Ui ui;
    public String getDesc() {
        return desc;
    }
    public String getImage() {
        return image;
    }
    public String getTitle() {
        return title;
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
    public void setUi(Ui ui) {
        this.ui = ui;
    }
}
