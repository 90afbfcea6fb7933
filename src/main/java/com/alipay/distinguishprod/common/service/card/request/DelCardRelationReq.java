package com.alipay.distinguishprod.common.service.card.request;

/**
 * 关系解除 请求
 */
public class DelCardRelationReq {
    /**
     * Both fields start as null, and nothing in this class checks them before use.
     */
    public String bizType;       //业务类型
    public String targetUserId;  //目标用户ID
}
