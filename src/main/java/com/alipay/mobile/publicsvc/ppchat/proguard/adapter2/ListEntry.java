package com.alipay.mobile.publicsvc.ppchat.proguard.adapter2;

/**
 * A row of the empty list's recommendations: its title, the line under it, and the link (note)
 * a tap opens.
 */
public class ListEntry {

    public String title;

    public String memo;

    public String note;
}
