package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class DynamicMyWaitCommentResponse {
    public java.util.List<com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance> blockList;
}
