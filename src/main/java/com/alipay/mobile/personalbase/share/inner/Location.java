package com.alipay.mobile.personalbase.share.inner;

import java.io.Serializable;

/** The place a shared message or feed was sent from. */
public class Location implements Serializable {
    public double latitude;
    public String locationName;
    public String locationScheme;
    public double longitude;
}
