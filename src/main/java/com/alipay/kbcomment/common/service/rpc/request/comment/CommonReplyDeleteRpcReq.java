/*
 * Request naming one reply ID to delete, alongside the caller's location and client context
 * fields, all public and unset.
 */
package com.alipay.kbcomment.common.service.rpc.request.comment;

public class CommonReplyDeleteRpcReq {
    /**
     * 回复id
     */
    public String replyId;

    public Double latitude;

    public Double longitude;

    public String systemType;

    public String businessAreaId;

    public String cityCode;

    public String templateType;

    public String templateParams;

    public String dtLogMonitor;
}
