package com.alipay.publiccore.client.message;

/** A to-do message: its image, title and description, and what tapping it does. */
public class TodoMsgEntry extends BaseMsgEntry {
    public String image;
    public String title;
    public String desc;
    public String actionType;
    public String actionParam;
}
