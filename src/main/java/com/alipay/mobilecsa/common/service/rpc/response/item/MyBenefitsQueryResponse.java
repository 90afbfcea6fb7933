package com.alipay.mobilecsa.common.service.rpc.response.item;

public class MyBenefitsQueryResponse {

}
