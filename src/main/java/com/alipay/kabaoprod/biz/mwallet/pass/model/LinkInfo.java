/*
 * Mutable link holding image, text, type and URL strings plus an image ratio starting at 0.0.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class LinkInfo {
    public String img;
    public double imgRatio = 0.0;
    public String text;
    public String type;
    public String url;
}
