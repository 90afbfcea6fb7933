/*
 * Request fields for the home page: city, country, time zone, mcc, template settings, channel info
 * and block MD5 map. Latitude and longitude are boxed, so they may be left null.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.request;

import java.util.Map;

public class HomePageRequest {
    public Map<String, String> blockMd5s;
    public String chInfo;
    public String cityCode;
    public String countryCode;
    public Double latitude;
    public Double longitude;
    public String mcc;
    public String systemType;
    public String templateParams;
    public String templateType;
    public String timeZone;
}
