package com.alipay.kbcomment.common.service.rpc.request.comment;

/**
 * 评论回复列表检索请求
 */
public class CommentReplyQueryRpcReq {

    /**
     * 回复主体类型
     */
    public String subjectType;

    /**
     * 回复主体id
     */
    public String subjectId;

    /**
     * 评论总回复数，每页评论下打开回复详情页面时，需要将评论总回复数透传过来，便于后端计算回复是否已经取完，从而判断数据是否已经加载完
     */
    public int subReplyNum = 0;

    /**
     * 场景编码，股吧里评论场景为：O2O；问答场景为: QA
     */
    public String sceneCode;

    /**
     * 获取二级评论时，需要提供最后一条二级评论数据索引(分页计算)
     */
    public String lastReplyId;

    /**
     * 查询回复列表每页重点返回的评论记录数
     */
    public int pageSie = 0;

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
     * 用于区分对假一级回答的回答还是对评论的回答  0 对评论的回复， 1对假一级回复的回复
     */
    public String queryMode;
}
