package com.alipay.paygrowth.common.service.model.dto;

import java.util.Map;

/**
 * 推荐支付渠道
 */
public class RecommendChannelItem {

    /**
     * 支付渠道标识
     */
    public String channelCode;

    /**
     * 展示名称
     */
    public String displayName;

    /**
     * 补充文案说明
     */
    public String extraContent;

    /**
     * 渠道图片
     */
    public String imgUrl;

    /**
     * 渠道对应权益信息
     */
    public EquityItem equityItem;

    /**
     * 扩展字段
     */
    public Map<String, String> extInfo;

}
