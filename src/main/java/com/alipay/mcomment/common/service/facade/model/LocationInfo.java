package com.alipay.mcomment.common.service.facade.model;

/** Where a feed was published; lat and lon are 1 when no fix was known. */
public class LocationInfo {
    public double lat;
    public double lon;
    public String adCode;
}
