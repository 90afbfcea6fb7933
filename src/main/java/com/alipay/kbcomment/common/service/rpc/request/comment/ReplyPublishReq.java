/*
 * Request to publish a reply under a comment, naming the comment, the target reply and its user,
 * and the reply text. The scene code defaults to "O2O" unless overwritten. An option list and a
 * string extension map carry extra inputs, and location and client context fields follow.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

import java.util.List;
import java.util.Map;

public class ReplyPublishReq {

    /**
     * 评论id
     */
    public String commentId;

    /**
     * 回复目标id
     */
    public String toReplyId;

    /**
     * 回复目标用户id
     */
    public String toUserId;

    /**
     * 回复内容
     */
    public String content;

    /**
     * 回复场景
     */
    public String sceneCode = "O2O";

    /**
     * 选项
     */
    public List<String> option;

    /**
     * 扩展参数
     */
    public Map<String, String> extend;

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
