package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * A text message's card: its text and the page a tap opens.
 */
public class LifeTextTemplate extends AbstractHomeTemplate {
    public String content;
    public String action;
}
