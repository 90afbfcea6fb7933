package com.alipay.kbcontent.prod.biz.rpc.service.request.common;

public class BaseRpcRequest {

}
