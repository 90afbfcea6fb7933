package com.alipay.kbcontentprod.common.service.facade.model.content;

public class ContentAuthorInfo {
    public String contentAccountId;
    public String followNum;
    public String logoUrl;
    public String name;
}
