package com.alipay.kbcontentprod.common.service.rpc.api.collect;

public interface CollectRpcService {

    com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult adminCollect(com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq collectAdminRpcReq);

    /** The user's collected articles, a page at a time (the favorites' article tab). */
    com.alipay.kbcontentprod.common.service.rpc.result.ArticleCollectsQueryForPageResp queryArticleCollectsForPage(com.alipay.kbcontentprod.common.service.rpc.request.ArticleCollectsQueryForPageReq request);
}
