package com.alipay.kbscprod.biz.client.rpc.model;

import java.util.Map;

/**
 * mapi地址过滤接口出参地址类
 */
public class AddressFilterInfo {
    /**
     * 地址索引，前端使用
     */
    public String addressIndex;

    /**
     * 配送范围内外
     */
    public Integer inEnclosure;

    /**
     * 预留字段
     */
    public Map<String, String> expandInfo;
}
