/*
 * Request body for a paged activity list query, held as public fields that default to page 1 and
 * 10 rows per page. It carries a string map of options, the caller's latitude and longitude, the
 * shared client context fields, and a store ID.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

import java.util.Map;

public class ActivityListPageQueryRpcReq {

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

    /**
     * 门店Id
     */
    public String shopId;
}
