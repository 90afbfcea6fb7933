/*
 * Request for one comment looked up by its ID, plus the caller's location and client context.
 * Latitude and longitude are boxed Double values, so they stay null when the client omits them.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

public class QueryCommentByIdReq {

    /**
     * 评论id
     */
    public String commentId;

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
