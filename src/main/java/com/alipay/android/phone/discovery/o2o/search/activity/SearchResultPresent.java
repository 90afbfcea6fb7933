/*
 * Runs the search RPCs for a BaseResultActivity and reports back through it. requestResults
 * records the request type and replaces any running RpcBatchExecutor. It sends the result RPC
 * either alone or in parallel with the menu RPC. batchListener then either reports the first
 * finished failure plus onFinish(false), or merges the menu and result responses into one
 * MixedSearchResult for onSuccessInThread. The same models and processors are reused across
 * requests; only the executor is renewed.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.model.MixedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.model.ParsedSearchResult;
import com.alipay.android.phone.discovery.o2o.search.rpc.MenuRpcRetProcessor;
import com.alipay.android.phone.discovery.o2o.search.rpc.RequestType;
import com.alipay.android.phone.discovery.o2o.search.rpc.RpcBatchExecutor;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchMenuRpcModel;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchResultRpcModel;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcRetProcessor;
import com.alipay.android.phone.discovery.o2o.search.rpc.SearchRpcUiProcessor;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责业务相关的
 */
public class SearchResultPresent {
    /**
     * Time of the last menu response. It stays -1 until one arrives, which turns off the 15-minute
     * reuse for pulls.
     */
    private long lastResultTime = -1;
    /**
     * Read by batchListener when results arrive, so it reflects the latest requestResults call.
     */
    private RequestType requestType = RequestType.NEW;//当前搜索类型
    /**
     * Set when any batch succeeds and never reset in this class.
     */
    private AtomicBoolean rpcDone = new AtomicBoolean(false);
    /**
     * 依赖的RPC执行器
     */
    private RpcBatchExecutor batchExecutor;
    private BaseResultActivity activity;
    private SearchResultRpcModel resultRpcModel;
    private SearchMenuRpcModel menuRpcModel;
    private SearchRpcRetProcessor retProcessor;
    private SearchRpcUiProcessor uiProcessor;

    public SearchResultPresent(BaseResultActivity activity, boolean hasMenu,
                               SearchRpcUiProcessor uiProcessor) {
        this.activity = activity;
        resultRpcModel = new SearchResultRpcModel();
        menuRpcModel = new SearchMenuRpcModel(hasMenu);
        retProcessor = new SearchRpcRetProcessor();
        this.uiProcessor = uiProcessor;
        this.uiProcessor.setFlowTipHolderId(R.id.gateway_root);
    }
    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * True for four request types; any other, such as PULL or MORE, returns false.
     */
    public boolean isNeedShowMaya(RequestType requestType) {
        boolean showMaya = requestType == RequestType.NEW ||
                requestType == RequestType.TAG ||
                requestType == RequestType.TIP ||
                requestType == RequestType.EMPTY_TIP;
        return showMaya;
    }

    public boolean isRpcDone() {
        // compareAndSet(true, true) succeeds only when the flag is already true and leaves it
        // unchanged, so this acts as a read.
        return rpcDone.compareAndSet(true, true);
    }

    public void onDestroy() {
        if (batchExecutor != null) {
            batchExecutor.onDestroy();
        }
    }
    private RpcBatchExecutor.OnBatchRpcListener batchListener = new RpcBatchExecutor.OnBatchRpcListener() {
        @Override
        public void onResultList(boolean isSuccess, List<RpcBatchExecutor.ResultWrap> resultList) {
            if (!isSuccess) {
                // Only the first finished, failed RPC is reported, flagged by whether it was the
                // result RPC and whether it was a non-gateway error. onFinish(false) follows even
                // when no entry matched.
                for (RpcBatchExecutor.ResultWrap resultWrap : resultList) {
                    if (resultWrap.mFinished && !resultWrap.mSuccess) {
                        activity.onFailed(resultWrap.mRpcModel instanceof SearchResultRpcModel,
                                !resultWrap.isGwError, requestType, resultWrap.mExceptionCode, resultWrap.mErrorMsg);
                        break;
                    }
                }
                activity.onFinish(false, requestType);
            } else {
                rpcDone.set(true);
                MixedSearchResult result = new MixedSearchResult();
                for (RpcBatchExecutor.ResultWrap resultWrap : resultList) {
                    if (resultWrap.mResponse instanceof O2OSearchMenuResult) {
                        // Only a menu response stamps lastResultTime, so result-only batches do
                        // not extend the reuse window.
                        lastResultTime = System.currentTimeMillis();
                        result.searchMenuResult = (O2OSearchMenuResult) resultWrap.mResponse;
                    } else if (resultWrap.mResponse instanceof ParsedSearchResult) {
                        result.searchResult = (ParsedSearchResult) resultWrap.mResponse;
                    }
                }
                // Either field may stay null when its response is missing; the result is passed as
                // non-cached.
                activity.onSuccessInThread(result, requestType, false);
            }
        }
    };

    public void requestResults(SearchRequest request, RequestType requestType) {
        this.requestType = requestType;
        resultRpcModel.setRequest(request);
        // Any running batch is destroyed before a new executor takes over.
        if (batchExecutor != null) {
            batchExecutor.onDestroy();
        }
        batchExecutor = new RpcBatchExecutor(batchListener);
        long tmpTime = System.currentTimeMillis();
        // Example: a PULL 10 minutes after the last menu response fetches results only. At 20
        // minutes, or for NEW, the menu is requested too. MORE never refetches the menu.
        boolean lessThanExpire = (this.requestType == RequestType.PULL
                && lastResultTime > 0 && tmpTime - lastResultTime < TimeUnit.MINUTES.toMillis(15));
        boolean lessThanCache = this.requestType == RequestType.MORE;
        if (lessThanCache || lessThanExpire) {
            batchExecutor.addRpcModel(activity, resultRpcModel, retProcessor, uiProcessor);
        } else {
            menuRpcModel.setO2OSearchMenuRequest(request);
            batchExecutor.addRpcModel(activity, resultRpcModel, retProcessor, uiProcessor);
            batchExecutor.addRpcModel(activity, menuRpcModel, new MenuRpcRetProcessor(), uiProcessor);
        }
        batchExecutor.runParallel(true);
    }

    public void setPageHasData(boolean hasData) {
        // Both models get the flag, whichever of them is sent next.
        menuRpcModel.setHasData(hasData);
        resultRpcModel.setHasData(hasData);
    }
}
