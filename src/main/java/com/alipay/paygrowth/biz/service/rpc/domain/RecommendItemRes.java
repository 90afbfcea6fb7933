package com.alipay.paygrowth.biz.service.rpc.domain;

import com.alipay.paygrowth.common.service.model.dto.RecommendChannelItem;

import java.util.List;

/**
 * 推荐内容
 */
public class RecommendItemRes {
    /**
     * 推荐文案
     */
    public String         recommendContent;
    /**
     * 推荐图片
     */
    public String         recommendImg;
    /**
     * 推荐渠道
     */
    public List<RecommendChannelItem> recommendChannels;
    /**
     * 流水id
     */
    public String         flowId;
}
