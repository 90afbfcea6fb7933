package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class DynamicCommentListQueryResponse {
    public boolean blockList;
    public boolean blocks;
    public String commentGrade;
}
