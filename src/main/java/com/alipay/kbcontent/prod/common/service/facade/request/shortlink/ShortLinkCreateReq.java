package com.alipay.kbcontent.prod.common.service.facade.request.shortlink;

public class ShortLinkCreateReq {
    public String targetUrl;
    public int validDate;
}
