/*
 * Request fields for a dynamic page: page type and request, template type and params, location,
 * channel info and a map of block MD5 strings.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.request;

import java.util.Map;

public class DynamicPageRequest {
    public Map<String, String> blockMd5s;
    public String chInfo;
    public Double latitude;
    public Double longitude;
    public String pageRequest;
    public String pageType;
    public String systemType;
    public String templateParams;
    public String templateType;
}
