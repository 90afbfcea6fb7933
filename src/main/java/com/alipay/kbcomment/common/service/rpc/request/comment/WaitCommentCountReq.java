/*
 * Request for a count of items awaiting a comment, with location and client context fields. It
 * also holds an order number and order type, both declared without a description and null by
 * default.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

public class WaitCommentCountReq {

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

    public String orderNo;

    public String orderType;
}
