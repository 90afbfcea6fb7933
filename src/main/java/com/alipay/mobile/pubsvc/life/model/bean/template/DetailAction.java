package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * A named button that opens a link: a "default" widget, which the single article card shows as a
 * bottom button with its name and action.
 */
public class DetailAction extends BaseAction {
    public String name;
    public String action;

    public DetailAction() {
        super("default");
    }
}
