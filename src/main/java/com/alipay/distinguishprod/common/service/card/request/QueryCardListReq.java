package com.alipay.distinguishprod.common.service.card.request;

/**
 * 查询卡包列表 请求
 */
public class QueryCardListReq{
    /**
     * This is the only field. It stays null unless the caller sets it.
     */
    public String bizType;       //业务类型
}
