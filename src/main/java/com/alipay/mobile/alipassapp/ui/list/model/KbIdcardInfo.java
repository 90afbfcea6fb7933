package com.alipay.mobile.alipassapp.ui.list.model;

/**
 * The ID card entry of the card list: two lines of text and the page it opens.
 */
public class KbIdcardInfo {
    private String title;
    private String subTitle;
    private String url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
