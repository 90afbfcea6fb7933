package com.alipay.kbcontentprod.common.service.rpc.request;

/** Asks for the page of collected articles after lastObjectId (none: the first page). */
public class ArticleCollectsQueryForPageReq {
    public String lastObjectId;
    public int pageSize;
}
