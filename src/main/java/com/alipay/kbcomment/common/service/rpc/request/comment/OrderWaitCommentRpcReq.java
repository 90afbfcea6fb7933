/*
 * Request for orders awaiting a comment, paged by the last ID seen. Begin and end dates default to
 * 0, and location and context fields follow.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

/**
 * 查询待评价订单
 */
public class OrderWaitCommentRpcReq {

    /**
     * 分页信息
     */
    public String lastId;

    /**
     * 查询起始时间
     */
    public long beginDate = 0;

    /**
     * 查询结束时间
     */
    public long endDate = 0;

    public Double latitude;

    public Double longitude;

    public String systemType;

    public String businessAreaId;

    public String cityCode;

    public String templateType;

    public String templateParams;

    public String dtLogMonitor;

    public String pageName;
}
