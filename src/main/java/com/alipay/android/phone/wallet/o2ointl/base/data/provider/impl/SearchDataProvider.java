/*
 * Fetches search suggestions without the DataProvider base. It copies an O2oSearchRequest into a
 * SuggestRequest, calls the suggest RPC on a parallel task, converts the reply, and posts success
 * or failure to the main thread. Services are looked up once in the constructor and reused for
 * every call. The Handler is bound to the main looper, so callbacks run there whichever thread
 * calls getSearchData.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.wallet.o2ointl.base.converter.O2oSearchResultConverter;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSearchRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oSuggestResult;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobilesearch.biz.rpc.service.SuggestFacade;
import com.alipay.mobilesearch.common.service.facade.request.SuggestRequest;
import com.alipay.mobilesearch.common.service.facade.result.SuggestResult;

public class SearchDataProvider {

    private RpcService rpcService;
    private TaskScheduleService taskScheduleService;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public SearchDataProvider() {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        taskScheduleService = (TaskScheduleService) microApplicationContext.findServiceByInterface(TaskScheduleService.class.getName());
    }

    /**
     * Every outcome goes through here, so callbacks reach the caller only on the main thread. Each
     * failure carries a new default O2oError, so callers cannot tell the causes apart.
     */
    private void postResult(final DataProviderCallback<O2oSuggestResult> callback, final O2oSuggestResult result,final  boolean isSuccess) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(new O2oError());
                }
            }
        });
    }

    public void getSearchData(final DataProviderCallback<O2oSuggestResult> callback, final O2oSearchRequest request) {
        taskScheduleService.parallelExecute(new Runnable() {
            @Override
            public void run() {
                SuggestFacade rpcProxy = rpcService.getRpcProxy(SuggestFacade.class);
                SuggestRequest suggestRequest = new SuggestRequest();
                // The request is copied field by field into the RPC's own request type, so a new
                // field on O2oSearchRequest is not sent unless it is added here.
                suggestRequest.actionSrc = request.actionSrc;
                suggestRequest.currentCity = request.currentCity;
                suggestRequest.location = request.location;
                suggestRequest.query = request.query;
                suggestRequest.queryIndex = request.queryIndex;
                suggestRequest.searchSrc = request.searchSrc;
                suggestRequest.sessionId = request.sessionId;
                suggestRequest.size = request.size;
                try {
                    SuggestResult suggestResult = rpcProxy.suggest(suggestRequest);
                    // Any code other than 200, or a null or empty suggestion list, counts as
                    // failure even if the call itself returned. A null suggestResult throws here
                    // and ends in the catch.
                    if (suggestResult.resultCode != 200 || suggestResult.suggests == null
                            || suggestResult.suggests.size() <= 0) {
                        postResult(callback, null, false);
                        return;
                    }
                    O2oSuggestResult result = O2oSearchResultConverter
                            .convertToO2oSuggestResult(suggestResult);
                    // A null converted result, or one without suggests, is also a failure rather
                    // than an empty success.
                    if (result == null || result.suggests == null) {
                        postResult(callback, null, false);
                        return;
                    }

                    postResult(callback, result, true);
                } catch (Exception e) {
                    // Any exception from the RPC or the converter is caught and reported as a
                    // plain failure.
                    postResult(callback, null, false);
                }
            }
        }, "o2o_int_search");
    }

}
