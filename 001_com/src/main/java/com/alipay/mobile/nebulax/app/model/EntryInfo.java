package com.alipay.mobile.nebulax.app.model;

/** What the loading screen of an app shows: its title, icon and slogan, and whether the app is offline. */
public class EntryInfo {

    public String title;
    public String iconUrl;
    public String slogan;
    public boolean isOffline;
}
