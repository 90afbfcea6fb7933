/*
 * Mutable menu entry holding display text, a type and a target URL.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model;

public class MenuItemInfo {
    public String text;
    public String type;
    public String url;
}
