package com.alipay.android.phone.discovery.o2ohome.model;

public class RouteMsgHomePageRendered {
    public boolean isHasContentPre;
    public String mCityId;
    private String identifier;

    public void setIdentifier(String arg0) {
        this.identifier = arg0;
    }
}
