package com.alipay.kbscprod.biz.client.rpc.model;

/**
 * 经纬度
 */
public class LatAndLng {
    /**
     * 经度
     */
    public Double lng;

    /**
     * 纬度
     */
    public Double lat;
}
