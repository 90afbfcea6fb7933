package com.alipay.android.phone.discovery.o2o.collectlist.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.rpc.api.collect.CollectRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.ArticleCollectsQueryForPageReq;
import com.alipay.kbcontentprod.common.service.rpc.result.ArticleCollectsQueryForPageResp;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * The collected articles, a page at a time; the paging cursor is the last article's id (null: the
 * first page).
 */
public class CollectArticleListModel extends BaseRpcModel<CollectRpcService, ArticleCollectsQueryForPageResp, ArticleCollectsQueryForPageReq> {

    public static final int PAGE_SIZE = 10;

    public CollectArticleListModel() {
        super(CollectRpcService.class, new ArticleCollectsQueryForPageReq());
        mRequest.pageSize = PAGE_SIZE;
    }

    public void setParams(String lastObjectId) {
        mRequest.lastObjectId = lastObjectId;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = false;
        config.cacheMode = CacheMode.NONE;
        return config;
    }

    @Override
    protected ArticleCollectsQueryForPageResp requestData(CollectRpcService service) {
        return service.queryArticleCollectsForPage(mRequest);
    }
}
