package com.alipay.kbcontentprod.common.service.rpc.result;

public class ArticleCollectsQueryForPageResp {
    public String blockTemplates;
    public java.util.List<Object> collectArticles;
}
