package com.alipay.kbcontentprod.common.service.rpc.result;

public class ArticleCollectsQueryForPageResp {
    public boolean blockTemplates;
    public boolean collectArticles;
}
