/*
 * Request for one page of comments on a subject, named by object type and ID. It pages by a shown
 * count that starts at 0, with a page size of 10. Beyond the location and client context fields it
 * adds a tag, an option list, a domain, an action type and a token.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

import java.util.List;

/**
 * 获取主体评论请求
 *
 */
public class CommentPageQueryExtRpcReq {
    /**
     * 对象类型（评论所属主体）
     */
    public String objectType;

    /**
     * 主体id
     */
    public String objectId;

    /**
     * 显示数量
     */
    public int hasShowNumber = 0;

    /**
     * 一页最多显示数量
     */
    public int pageSize = 10;

    /**
     * tag
     */
    public String tagId;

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
     * 评论选项
     */
    public List<String> option;

    /**
     * 扩展的参数
     */
    public String domain;
    /**
     * Plain string with no default, so it stays null unless the caller sets it.
     */
    public String actionType;

    /**
     * token
     */
    public String token;
}
