/*
 * Request fields for a shop page, identified by shopId and recommendId, plus location, template
 * settings, channel info and block MD5 map.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.request;

import java.util.Map;

public class ShopPageRequest {
    public Map<String, String> blockMd5s;
    public String chInfo;
    public Double latitude;
    public Double longitude;
    public String recommendId;
    public String shopId;
    public String systemType;
    public String templateParams;
    public String templateType;
}
