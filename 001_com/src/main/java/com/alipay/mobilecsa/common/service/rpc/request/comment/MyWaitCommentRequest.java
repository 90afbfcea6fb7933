package com.alipay.mobilecsa.common.service.rpc.request.comment;

public class MyWaitCommentRequest {

}
