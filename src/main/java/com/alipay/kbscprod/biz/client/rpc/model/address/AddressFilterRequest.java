package com.alipay.kbscprod.biz.client.rpc.model.address;

import com.alipay.kbscprod.biz.client.rpc.model.FilterAddress;

import java.util.List;
import java.util.Map;

/**
 * 地址过滤
 */
public class AddressFilterRequest {
    /**
     * 调用来源
     */
    public String appId;

    /**
     * 用户Id
     */
    public String userId;

    /**
     * 客户端类型
     */
    public String platform;

    /**
     * 客户端版本
     */
    public String clientVersion;

    /**
     * 场景
     */
    public String pageType;

    /**
     * 上下文信息
     */
    public Map<String, String> expandInfo;

    /**
     * 地址列表
     */
    public List<FilterAddress> filterAddress;

}
