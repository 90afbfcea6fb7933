package com.alipay.kbcomment.common.service.rpc.request.comment;

/**
 * 活动评论请求
 */
public class CommentActivityRpcReq {

    /**
     * 评论标签（热门、最新）
     */
    public String orderRule;

    /**
     * 页码
     */
    public int pageNo = 0;

    /**
     * 单页记录数，默认20
     */
    public int pageSize = 20;

    /**
     * 活动id
     */
    public String activityId;

    /**
     * tab标识(热门|新评)
     */
    public String tabId;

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
