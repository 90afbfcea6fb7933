package com.alipay.kbcomment.common.service.rpc.request.comment;

import java.util.List;

/**
 * 评价任务封装请求
 */
public class ActivityCommentTaskQueryRpcReq {
    /**
     * 活动ID
     */
    public String activityId;

    /**
     * 评论任务选项
     */
    public List<String> options;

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
