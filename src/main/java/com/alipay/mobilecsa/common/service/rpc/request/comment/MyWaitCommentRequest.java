package com.alipay.mobilecsa.common.service.rpc.request.comment;

/** The wait-comment order query: orders up to endTime, one page of pageSize. */
public class MyWaitCommentRequest {
    public String endTime;
    public int pageSize;
    public int pageNumber;
    public String systemType;
}
