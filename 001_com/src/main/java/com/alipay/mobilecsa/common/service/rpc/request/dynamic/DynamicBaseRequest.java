package com.alipay.mobilecsa.common.service.rpc.request.dynamic;

public class DynamicBaseRequest {

}
