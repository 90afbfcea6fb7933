package com.alipay.kbscprod.biz.client.rpc.model.address;

import java.util.Map;

/**
 * 构造地址管理请求类
 */
public class AddressManagerRequest {

    /**
     * 客户端类型
     */
    public String platform;

    /**
     * 场景
     */
    public String pageType;

    /**
     * 城市Code
     */
    public String cityId;

    /**
     * 上下文
     */
    public Map<String, String> expandInfo;
}
