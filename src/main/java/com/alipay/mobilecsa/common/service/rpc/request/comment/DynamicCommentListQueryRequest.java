package com.alipay.mobilecsa.common.service.rpc.request.comment;

public class DynamicCommentListQueryRequest {
    public String commentSubjectType;
    public String objectId;
    public int pageSize;
    public String commentGrade;
    public String lastCommentId;
}
