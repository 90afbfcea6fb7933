/*
 * Wraps the suggestion RPC around the request given at construction.
 */
package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.SuggestFacade;
import com.alipay.kbsearch.common.service.facade.request.SuggestRequest;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;

public class SearchSuggestRpcModel extends BaseRpcModel<SuggestFacade, SuggestResult, SuggestRequest> {
    public SearchSuggestRpcModel(SuggestRequest request) {
        super(SuggestFacade.class, request);
    }

    @Override
    protected SuggestResult requestData(SuggestFacade facade) {
        SuggestResult result = null;
        // With a null request no call is made and null is returned.
        if (this.mRequest != null)
            result = facade.suggest(this.mRequest);

        return result;
    }
}
