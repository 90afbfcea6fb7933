package com.alipay.distinguishprod.common.service.card.request;

/**
 * 查询关系是否建立 请求
 */
public class QueryCardRelationReq {
    /**
     * These are the same two fields as the removal request, and both are null until set.
     */
    public String bizType;       //业务类型
    public String targetUserId;  //目标用户ID
}
