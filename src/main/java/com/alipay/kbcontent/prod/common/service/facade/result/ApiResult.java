package com.alipay.kbcontent.prod.common.service.facade.result;

public class ApiResult {
    public String resultView;
}
