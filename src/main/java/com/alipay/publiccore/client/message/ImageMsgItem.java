package com.alipay.publiccore.client.message;

import java.io.Serializable;

/** One article of an image-and-text message, and what tapping it does. */
public class ImageMsgItem implements Serializable {
    public String title;
    public String text;
    public String image;
    public String tinyImage;
    public String contentId;
    public String actionName;
    public String actionType;
    public String actionParam;
    public String schemaParam;
    public String authType;
}
