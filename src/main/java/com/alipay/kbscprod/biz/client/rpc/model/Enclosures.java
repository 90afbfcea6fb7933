/*
 * Delivery fence of one shop, given as a polygon whose vertices are coordinate points.
 */
package com.alipay.kbscprod.biz.client.rpc.model;

import java.util.List;

public class Enclosures {
    /**
     * 门店id
     */
    public String shopId;

    /**
     * 门店名称
     */
    public String shopName;

    /**
     * 坐标，多边形顶点
     */
    public List<LatAndLng> enclosure;
}
