package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * A service link shown under an article: its icon, title, kind and url.
 */
public class LinkTag {
    public String serviceIcon;
    public String serviceTitle;
    public String serviceType;
    public String serviceUrl;
}
