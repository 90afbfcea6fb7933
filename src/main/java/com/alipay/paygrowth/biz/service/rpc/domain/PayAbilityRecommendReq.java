package com.alipay.paygrowth.biz.service.rpc.domain;

/**
 * 可支付性推荐请求
 */
public class PayAbilityRecommendReq {

    /**
     * 请求端
     */
    public String requestFrom;

    /**
     * 业务方标识
     */
    public String bizIdentity;

    /**
     * 实付金额
     */
    public String realPayAmount;

    /**
     * 扩展信息
     */
    public String externParam;

}
