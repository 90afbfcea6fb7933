package com.alipay.mobile.pubsvc.app.util;

import java.io.Serializable;

/** One article of a template (app) message: what it shows, where it links and what tapping it does. */
public class AppMsgItem implements Serializable {
    public String title;
    public String text;
    public String content;
    public String image;
    public String imageUrl;
    public String url;
    public String authType;
    public String actionName;
    public String actionType;
    public String actionParam;
}
