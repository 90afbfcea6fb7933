/*
 * Request for creating a reply. It names the subject type and ID it attaches to, the reply text, a
 * parent reply ID and a scene code, and adds location and client context fields.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

/**
 * 评论接口请求对象
 */
public class CommonReplyCreateRpcReq {

    /**
     * 评论主体类型：OKB_REPLY
     */
    public String subjectType;

    /**
     * 评论主体id
     */
    public String subjectId;

    /**
     * 评论内容
     */
    public String content;

    /**
     * 回复评论id
     */
    public String parentReplyId;

    public String sceneCode;

    public Double latitude;

    public Double longitude;

    public String systemType;

    /**
     * O2O
     */
    public String businessAreaId;

    public String cityCode;

    public String templateType;

    public String templateParams;

    public String dtLogMonitor;
}
