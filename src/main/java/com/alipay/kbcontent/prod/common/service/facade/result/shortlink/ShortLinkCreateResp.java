package com.alipay.kbcontent.prod.common.service.facade.result.shortlink;

public class ShortLinkCreateResp {
    public String shortLink;
}
