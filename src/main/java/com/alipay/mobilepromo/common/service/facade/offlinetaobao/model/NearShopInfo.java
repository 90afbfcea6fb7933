/*
 * Holds one nearby shop entry for display. Every scalar value is kept as a String, including
 * prices, counts, distance and yes/no flags, so a consumer has to parse them. Two string maps
 * carry extra logo and content data.
 */
package com.alipay.mobilepromo.common.service.facade.offlinetaobao.model;

import java.io.Serializable;
import java.util.Map;

public class NearShopInfo implements Serializable {
    public String shopId;
    public String itemId;
    public String price;
    public String shopTitle;
    public String opFlag;
    public String avgPrice;
    public String logoImg;
    public Map<String, String> extLogo;//logo提示
    public Map<String, String> extContent;//附加信息
    public String reason;
    public String isNeedOrder; //是否必须下单
    public String orderCount; //下单量
    public String consumeCount;  //埋单量
    public String recmCount; //推单量
    public String discount;
    public String isActivity;
    public String distance;
    public String isTop;
    public String isStudent;
    public String starLevel;
}
