package com.alipay.mobile.appstoreapp.util;

/**
 * A mini app in the user's recent list, as the app center keeps it per user (in preferences, as
 * JSON) and hands it to pages: the item id ("appId" or, for a debug package, "appId-nbsn"), the
 * app, its debug package (nbsn, nbsv), what is shown (icon, name, slogan) and how it opens.
 */
public class RecentSmallProModel {
    public String itemId;
    public String appId;
    public String nbsn;
    public String nbsv;
    public String iconUrl;
    public String name;
    public boolean display;
    public String slogan;
    public String extra;
    public String scheme;
    public boolean inMarketStage;

    @Override
    public String toString() {
        return "RecentSmallProModel{itemId=" + itemId + ", appId=" + appId + ", nbsn=" + nbsn + ", nbsv=" + nbsv
                + ", name=" + name + ", iconUrl=" + iconUrl + ", display=" + display + ", scheme=" + scheme
                + ", inMarketStage=" + inMarketStage + "}";
    }
}
