package com.alipay.kbscprod.biz.client.rpc.model.address;

import java.util.Map;

/**
 * 围栏查询
 */
public class FenceQueryRequest {
    /** 中心点经度 */
    public Double lng;

    /** 中心点纬度 */
    public Double lat;

    /**
     * 区县code
     */
    public String districtCode;

    /**
     * 搜索半径
     */
    public Float radius;

    /**
     * 预留字段
     */
    public Map<String, String> expandInfo;
}
