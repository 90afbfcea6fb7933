/*
 * Request for a user's comments, paged by cursor: the ID of the last comment already returned and
 * a page size that defaults to 20. Location and client context fields follow and stay null unless
 * set.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

public class QueryCommentByUserReq {

    /**
     * 每页查询评论数目
     */
    public int pageSize = 20;

    /**
     * 最后一条评论id
     */
    public String lastCommentId;

    /**
     * 纬度
     */
    public Double latitude;

    /**
     * 经度
     */
    public Double longitude;

    /**
     * HOME
     */
    public String systemType;

    /**
     * O2O
     */
    public String businessAreaId;

    /**
     * ALIPAY_CITY_CODE
     */
    public String cityCode;

    /**
     * ALIPAY_TEMPLATE_ID
     */
    public String templateType;

    /**
     * ALIPAY_TEMPLATE_PARAM
     */
    public String templateParams;

    /**
     * ALIPAY_DYNAMIC_LOG_MONITOR
     */
    public String dtLogMonitor;
}
