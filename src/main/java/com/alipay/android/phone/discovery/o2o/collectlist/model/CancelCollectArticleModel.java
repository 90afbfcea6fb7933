/*
 * Builds a request that removes an article from the user's collection and sends it through the
 * collect service's adminCollect call. The constructor fixes the action, scene, object type and
 * flags. Callers only supply the article id through setArticleId before the model runs. The
 * response's code and description are then read through the result getters.
 */
package com.alipay.android.phone.discovery.o2o.collectlist.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontentprod.common.service.facade.model.collect.CollectSubject;
import com.alipay.kbcontentprod.common.service.facade.result.common.BaseResult;
import com.alipay.kbcontentprod.common.service.rpc.api.collect.CollectRpcService;
import com.alipay.kbcontentprod.common.service.rpc.request.CollectAdminRpcReq;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * 取消收藏文章model
 *
 */
public class CancelCollectArticleModel extends BaseRpcModel<CollectRpcService, BaseResult, CollectAdminRpcReq> {

    public CancelCollectArticleModel() {
        super(CollectRpcService.class, new CollectAdminRpcReq());
        mRequest.action = "CANCEL";
        mRequest.collectSubject = new CollectSubject();
        mRequest.collectSubject.sceneCode = "O2O";
        mRequest.collectSubject.objectType = "KBARTICLE";
        // For a cancel, saveObjectData stays false and countByObject true. Only objectId changes
        // between runs.
        mRequest.saveObjectData = false;
        mRequest.countByObject = true;
    }

    @Override
    public String getResultCode() {
        // Until a response exists, or if the call produced none, the base class result code is
        // returned instead.
        return (getResponse() != null) ? getResponse().resultCode : super.getResultCode();
    }

    @Override
    public String getResultDesc() {
        return (getResponse() != null) ? getResponse().resultDesc : super.getResultDesc();
    }

    @Override
    protected BaseResult requestData(CollectRpcService collectRpcService) {
        return collectRpcService.adminCollect(mRequest);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = new RpcRunConfig();
        // The user can cancel the loading indicator, no tip is shown on an empty result, and no
        // cache is used, so each run goes to the server.
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = false;
        config.cacheMode = CacheMode.NONE;
        return config;
    }


    /**
     * Call this before running the request, or objectId stays unset. It writes into the
     * collectSubject created in the constructor, so reusing the model for another article replaces
     * the previous id.
     */
    public void setArticleId(String articleId){
        mRequest.collectSubject.objectId = articleId;
    }
}
