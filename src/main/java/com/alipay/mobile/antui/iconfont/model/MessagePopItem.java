package com.alipay.mobile.antui.iconfont.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of a pop or float menu: its icon, title, a content line, the texts of its option
 * buttons, and values the screen keeps with it ({@link #externParam}) or hands to the menu's
 * drawing ({@link #extInfo}, e.g. "rightIcon").
 */
public class MessagePopItem {

    public IconInfo icon;
    public String title;
    public String content;
    public ArrayList<String> optionBtn;
    public Map<String, Object> extInfo;
    public HashMap<String, Object> externParam;

    public MessagePopItem() {
    }

    public MessagePopItem(String title) {
        this.title = title;
    }

    public MessagePopItem(IconInfo icon, String title) {
        this.icon = icon;
        this.title = title;
    }

}
