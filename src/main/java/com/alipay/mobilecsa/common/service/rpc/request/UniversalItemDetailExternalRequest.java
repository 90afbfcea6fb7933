package com.alipay.mobilecsa.common.service.rpc.request;

public class UniversalItemDetailExternalRequest {

}
