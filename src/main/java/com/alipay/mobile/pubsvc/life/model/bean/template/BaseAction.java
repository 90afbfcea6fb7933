package com.alipay.mobile.pubsvc.life.model.bean.template;

/**
 * One entry of a template's action bar. The card views tell the entries apart by "widgetType"
 * ("praise", "comment", "default" ...).
 */
public abstract class BaseAction {
    public String widgetType;

    protected BaseAction(String widgetType) {
        this.widgetType = widgetType;
    }
}
