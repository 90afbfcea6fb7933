/*
 * Summary of one recommended shop: id, name, brand, category, location names and codes from
 * country down to business area, distance, image and detail link. All fields are strings.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.model;

public class RecommendPromotionShopBrief {
    public String bizAreaCode;
    public String bizAreaName;
    public String brandName;
    public String category;
    public String cityCode;
    public String cityName;
    public String countryCode;
    public String countryName;
    public String detailUrl;
    public String detailUrlParams;
    public String distance;
    public String districtCode;
    public String districtName;
    public String mainImageUrl;
    public String name;
    public String shopId;
}
