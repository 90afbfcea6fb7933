package com.alipay.kbsecurity.common.service.facade.common;

public class ApiResult {

}
