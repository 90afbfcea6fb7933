package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class DynamicCommentListQueryResponse {
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance> blockList;
    public String blocks;
    public String commentGrade;
}
