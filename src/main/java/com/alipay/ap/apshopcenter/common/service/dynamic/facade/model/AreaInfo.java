/*
 * Plain data holder for an area: code, name, type, distance and logo URL.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

public class AreaInfo {
    public String areaCode;
    public String areaName;
    public String areaType;
    public String distance;
    public String logoUrl;
}
