/*
 * Shop summary sent to clients. Most values, including price and distance, are display strings.
 */
package com.alipay.kbcomment.common.service.rpc.model.shop;

public class ShopRpcInfo {
    public String shopId;               //门店id
    public String logo;
    public String shopName;
    public String category;
    public String bizCircle;
    public String monthPopularity;      //月客满意度
    public String priceAverage;         //人均消费
    public String distance;
    public String address;
    /**
     * Defaults to 0.
     */
    public int    hotMarkNum = 0;       //热度
    /**
     * Defaults to false.
     */
    public boolean collected = false;   //是否收藏
}
