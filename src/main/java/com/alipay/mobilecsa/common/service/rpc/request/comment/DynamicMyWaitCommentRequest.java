package com.alipay.mobilecsa.common.service.rpc.request.comment;

public class DynamicMyWaitCommentRequest {
    public String endTime;
    public String objectType;
    public int pageNumber;
    public int pageSize;
    public String systemType;
}
