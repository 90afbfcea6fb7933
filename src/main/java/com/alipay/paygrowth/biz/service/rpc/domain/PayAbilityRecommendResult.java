package com.alipay.paygrowth.biz.service.rpc.domain;

import com.alipay.paygrowth.common.service.model.result.BaseResult;

/**
 * 可支付性推荐结果
 */
public class PayAbilityRecommendResult extends BaseResult {

    /**
     * 是否可以支付/支付方式可用
     */
    public boolean enableToPay = false;

    /**
     * 推荐内容
     */
    public RecommendItemRes recommendItemRes;

}
