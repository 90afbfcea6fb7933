package com.alipay.kbcontentprod.common.service.rpc.result;

public class RecommendAuthorResp {
    public java.util.List<com.alipay.kbcontentprod.common.service.facade.model.content.ContentAuthorInfo> authorList;
}
