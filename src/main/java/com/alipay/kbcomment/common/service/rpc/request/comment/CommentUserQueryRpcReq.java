/*
 * Carries only the caller's latitude, longitude and client context fields for a comment user
 * query. It declares no query key of its own.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

public class CommentUserQueryRpcReq {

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
