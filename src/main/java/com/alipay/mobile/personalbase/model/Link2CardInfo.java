package com.alipay.mobile.personalbase.model;

public class Link2CardInfo implements java.io.Serializable {
    public String desc;
    public boolean hasData;
    public String image;
    public String link;
    public String linkSource;
    public long queryCostTimes;
    public String scheme;
    public String templateCode;
    public String title;
}
