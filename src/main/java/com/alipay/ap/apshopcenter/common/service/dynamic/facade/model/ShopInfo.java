/*
 * Data holder for a shop's details, such as name, address, logo, price, comment count and links.
 * Every field is a String except shopScore, which starts at 0.0.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

public class ShopInfo {
    public String address;
    public String areaCode;
    public String averagePrice;
    public String commentCount;
    public String distance;
    public String reportErrorUrl;
    public String shopCodeUrl;
    public String shopDistrict;
    public String shopId;
    public String shopLabel;
    public String shopLogoUrl;
    public String shopName;
    public String shopSource;
    public double shopScore = 0.0d;
}
