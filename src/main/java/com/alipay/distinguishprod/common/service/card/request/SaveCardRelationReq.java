package com.alipay.distinguishprod.common.service.card.request;

/**
 * 关系建立 && 保存卡片 请求
 */
public class SaveCardRelationReq {
    public String bizType;       //业务类型
    public String targetUserId;  //目标用户ID
    /**
     * source is the one field beyond the query and removal requests. Like the others, it is null
     * until set.
     */
    public String source;          //来源
}
