/*
 * Request to sign or cancel a protocol, with the action string choosing which. The other fields
 * carry the caller's latitude, longitude and client context, and all are null by default.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

public class ProtocolSignRpcReq {

    /**
     * 签署/解约
     */
    public String action;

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
