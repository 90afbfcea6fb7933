package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * The card's owner row: the owner's id, logo and name, and its kind ("other" for an account).
 */
public class InfoArea {
    public String id;
    public String logo;
    public String name;
    public String type;

    public InfoArea() {
    }

    public InfoArea(String id, String logo, String name, String type) {
        this.id = id;
        this.logo = logo;
        this.name = name;
        this.type = type;
    }
}
