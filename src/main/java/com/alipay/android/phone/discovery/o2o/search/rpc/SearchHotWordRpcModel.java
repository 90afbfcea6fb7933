package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.SearchWordFacade;
import com.alipay.kbsearch.common.service.facade.request.ShadingWordHotWordRequest;
import com.alipay.kbsearch.common.service.facade.result.ShadingWordHotWordResult;

/** One page of the search page's hot words. */
public class SearchHotWordRpcModel extends BaseRpcModel<SearchWordFacade, ShadingWordHotWordResult, ShadingWordHotWordRequest> {

    public SearchHotWordRpcModel(ShadingWordHotWordRequest request) {
        super(SearchWordFacade.class, request);
    }

    @Override
    protected ShadingWordHotWordResult requestData(SearchWordFacade facade) {
        return facade.hotWord(mRequest);
    }
}
