package com.alipay.kbcomment.common.service.rpc.request;

public class LoadTestRpcReq {

}
