/*
 * Request fields for a promotion page: area code and type, category, labels, location, template
 * type and params, channel info and block MD5 map.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.request;

import java.util.Map;

public class PromoPageRequest {
    public String areaCode;
    public String areaType;
    public Map<String, String> blockMd5s;
    public String category;
    public String chInfo;
    public String labels;
    public Double latitude;
    public Double longitude;
    public String systemType;
    public String templateParams;
    public String templateType;
}
