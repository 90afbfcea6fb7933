/*
 * Request to look up a single order awaiting a comment by order ID and order type, with a last-ID
 * cursor and location and client context fields.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

/**
 * 单个业务对象订单查询
 */
public class SingleOrderWaitCommentRpcReq {
    /**
     * 分页信息
     */
    public String lastId;

    public Double latitude;

    public Double longitude;

    public String systemType;

    public String businessAreaId;

    public String cityCode;

    public String templateType;

    public String templateParams;

    public String dtLogMonitor;

    /**
     * 订单ID
     */
    public String orderId;

    /**
     * 订单类型
     */
    public String orderType;
}
