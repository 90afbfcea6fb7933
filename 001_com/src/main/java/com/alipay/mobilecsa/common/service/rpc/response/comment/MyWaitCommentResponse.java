package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class MyWaitCommentResponse {

}
