package com.alipay.kbcomment.common.service.rpc.request.comment;

import java.util.Map;

/**
 * 活动分页查询请求
 */
public class ActivityPageQueryRpcReq {
    /**
     * page num
     */
    public int pageNo = 1;

    /**
     * page size
     */
    public int pageSize = 10;

    /**
     * 支持热门、推荐TAB
     */
    public Map<String, String> options;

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
