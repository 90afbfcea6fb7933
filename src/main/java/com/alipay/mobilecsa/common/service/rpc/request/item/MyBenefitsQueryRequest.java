package com.alipay.mobilecsa.common.service.rpc.request.item;

public class MyBenefitsQueryRequest {

}
