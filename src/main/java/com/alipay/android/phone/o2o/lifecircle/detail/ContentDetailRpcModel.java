/*
 * Describes a content-detail RPC. requestData sends the constructor's DetailReq through
 * queryDetail, and getResultDesc reports the response's resultView. getRpcRunConfig changes the
 * base run config: it loads in the title bar and shows the empty-flow tip only while
 * loadCacheSuccess is false. The flag is read on every getRpcRunConfig call, so set it before the
 * config is taken.
 */
package com.alipay.android.phone.o2o.lifecircle.detail;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentQueryRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.DetailReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class ContentDetailRpcModel extends BaseRpcModel<ContentQueryRpcService, ContentListQueryResp, DetailReq>{
    
    /**
     * Defaults to false, so the empty-flow tip stays on until setLoadCacheSuccess(true) is called.
     */
    private boolean loadCacheSuccess;

    public ContentDetailRpcModel(DetailReq request) {
        super(ContentQueryRpcService.class, request);
    }

    @Override
    public String getResultDesc() {
        // Returns an empty string instead of null when no response has arrived yet.
        return getResponse() == null ? "" : getResponse().resultView;
    }
    
    @Override
    public RpcRunConfig getRpcRunConfig() {
    	RpcRunConfig config = super.getRpcRunConfig();
    	config.loadingMode = LoadingMode.TITLEBAR_LOADING;
    	// If cached content is already on screen, the tip is suppressed so an empty network result
    	// does not cover it.
    	config.showFlowTipOnEmpty = !loadCacheSuccess;
    	return config;
    }

    @Override
    protected ContentListQueryResp requestData(ContentQueryRpcService rpcService) {
        return rpcService.queryDetail(mRequest);
    }



    public boolean isLoadCacheSuccess() {
        return loadCacheSuccess;
    }



    public void setLoadCacheSuccess(boolean loadCacheSuccess) {
        this.loadCacheSuccess = loadCacheSuccess;
    }

}
