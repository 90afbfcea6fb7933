package com.alipay.android.phone.o2o.o2ocommon.model;

/**
 * A message sent through RouteManager. Subclasses carry their own data; the identifier tells
 * apart plain messages of this class.
 */
public class BaseRouteMessage {

    private String identifier;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
