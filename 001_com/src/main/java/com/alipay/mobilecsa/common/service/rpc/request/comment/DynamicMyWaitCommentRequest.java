package com.alipay.mobilecsa.common.service.rpc.request.comment;

public class DynamicMyWaitCommentRequest {
    public String endTime;
    public String objectType;
    public String pageNumber;
    public String pageSize;
    public String systemType;
}
