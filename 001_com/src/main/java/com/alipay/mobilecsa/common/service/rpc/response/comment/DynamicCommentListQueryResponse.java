package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class DynamicCommentListQueryResponse {
    public java.util.List<Object> blockList;
    public String blocks;
    public String commentGrade;
}
