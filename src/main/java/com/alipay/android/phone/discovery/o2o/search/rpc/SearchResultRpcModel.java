/*
 * Runs the main search RPC with the request set through setRequest and returns the reply already
 * parsed by SearchResultPreProcess. Loading is silent, and contentMode records whether the page
 * already shows data.
 */
package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.android.phone.discovery.o2o.search.helper.SearchResultPreProcess;
import com.alipay.android.phone.discovery.o2o.search.model.ParsedSearchResult;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.SearchFacade;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.SearchResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class SearchResultRpcModel extends BaseRpcModel<SearchFacade, ParsedSearchResult, SearchRequest> {
    private RpcRunConfig rpcRunConfig;

    public SearchResultRpcModel() {
        super(SearchFacade.class, null, true);
        this.rpcRunConfig = super.getRpcRunConfig();
        this.rpcRunConfig.loadingMode = LoadingMode.SILENT;
        this.rpcRunConfig.contentMode = "content_not_exist";
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        return this.rpcRunConfig;
    }

    @Override
    protected ParsedSearchResult requestData(SearchFacade facade) {
        // On a non-null reply it reports completion to the base class and tags the result with the
        // facade's trace id; preProcessResult is called even when the reply is null.
        SearchResult result = facade.search(this.mRequest);
        if (result != null) {
            super.onUeoRpcDone();
            result.clientRpcId = this.getTraceId(facade);
        }

        return SearchResultPreProcess.preProcessResult(result, true);
    }

    public void setHasData(boolean hasData) {
        this.rpcRunConfig.contentMode = hasData ? "content_exist" : "content_not_exist";
    }

    public void setRequest(SearchRequest request) {
        this.mRequest = request;
    }
}
