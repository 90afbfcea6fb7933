package com.alipay.kbcontent.prod.common.service.facade.result.content;

public class ContentDeleteResp {
    public boolean actionSuccess;
    public String resultView;
}
