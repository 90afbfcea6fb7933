package com.alipay.paygrowth.common.service.model.dto;

/**
 * 权益信息
 */
public class EquityItem {

    /**
     * 权益类型
     */
    public String equityType;
    /**
     * 展示名称
     */
    public String displayName;

    /**
     * 活动id
     */
    public String activityId;

    /**
     * 引用链接
     */
    public String referUrl;
}
