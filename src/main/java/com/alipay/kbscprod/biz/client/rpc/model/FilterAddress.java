package com.alipay.kbscprod.biz.client.rpc.model;

import java.util.Map;

/**
 * 地址列表
 */
public class FilterAddress {
    /**
     * 地址索引，前端使用
     */
    public String addressIndex;

    /**
     * 经度
     */
    public Double lng;

    /**
     * 纬度
     */
    public Double lat;

    /**
     * 区县code
     */
    public String districtCode;

    /**
     * 预留字段
     */
    public Map<String, String> expandInfo;
}
