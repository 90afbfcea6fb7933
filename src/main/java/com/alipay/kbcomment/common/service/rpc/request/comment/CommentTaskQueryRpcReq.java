/*
 * Request for a page of comment tasks, filtered by a status that defaults to "WAIT", with page 1
 * and 10 rows unless set. Begin and end dates are long values defaulting to 0.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

/**
 * 评价任务封装请求
 */
public class CommentTaskQueryRpcReq {
    /**
     * 任务状态
     */
    public String status = "WAIT";

    /**
     * 所在页页码
     */
    public int pageNo = 1;

    /**
     * 每页数量
     */
    public int pageSize = 10;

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
     * 查询起始时间
     */
    public long beginDate = 0;

    /**
     * 查询结束时间
     */
    public long endDate = 0;

    /**
     * Page name string, left null unless the caller sets it.
     */
    public String pageName;
}
