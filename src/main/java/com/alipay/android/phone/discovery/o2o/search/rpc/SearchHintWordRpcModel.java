package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.SearchWordFacade;
import com.alipay.kbsearch.common.service.facade.request.ShadingWordHotWordRequest;
import com.alipay.kbsearch.common.service.facade.result.ShadingWordHotWordResult;

/** The hint word shown in the empty search box (and the query it stands for). */
public class SearchHintWordRpcModel extends BaseRpcModel<SearchWordFacade, ShadingWordHotWordResult, ShadingWordHotWordRequest> {

    public SearchHintWordRpcModel(ShadingWordHotWordRequest request) {
        super(SearchWordFacade.class, request);
    }

    @Override
    protected ShadingWordHotWordResult requestData(SearchWordFacade facade) {
        return facade.shadingWord(mRequest);
    }
}
