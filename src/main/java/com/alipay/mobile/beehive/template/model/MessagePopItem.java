package com.alipay.mobile.beehive.template.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A row of the message pop menu: its icon (a Drawable, or an image url as a String), title,
 * content, option buttons, extra values (left and right icon urls ...) and the business's own
 * values.
 */
public class MessagePopItem {
    public Object icon;
    public String title;
    public String content;
    public ArrayList<String> optionBtn;
    public Map<String, Object> extInfo;
    public HashMap<String, Object> externParam;

    public MessagePopItem() {
    }

    public MessagePopItem(Object icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
