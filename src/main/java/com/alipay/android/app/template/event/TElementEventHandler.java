package com.alipay.android.app.template.event;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;

/** Takes the events of a template page's elements. */
public interface TElementEventHandler {
    /** The kind of element event. */
    enum EventType {
        CLICK
    }

    /** An event that ends later, through the callback; true when handled. */
    boolean onAsyncEvent(EventType type, String event, ITemplateClickCallback callback);

    /** An event with its arguments; true when handled. */
    boolean onEvent(EventType type, String event, JSONObject args, Object source);

    /** The value of an element's custom attribute. */
    String onGetCustomAttr(Object element, String attrName);
}
