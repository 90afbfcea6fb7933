package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class DynamicCommentDetailResponse {
    public java.util.List<Object> blockList;
}
