package com.alipay.mobile.socialcontactsdk.contact.select.page.header;

public class HeaderItem {
    public int icon;
    public int text;
    public String textStr;
    public int type;
    public HeaderItem(int i0, int i1, int i2) {
    }
    public HeaderItem(String s0, int i1, int i2) {
    }
    public HeaderItem() {
    }
}
