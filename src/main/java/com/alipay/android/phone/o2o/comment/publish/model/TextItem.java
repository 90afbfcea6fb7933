package com.alipay.android.phone.o2o.comment.publish.model;

/**
 * A title row of the comment result list: its text and the icon shown before it (an image id or
 * url, the first object of an ad space gives both).
 */
public class TextItem {
    public String content;
    public String hrefUrl;

    public TextItem(String content, String hrefUrl) {
        this.content = content;
        this.hrefUrl = hrefUrl;
    }
}
