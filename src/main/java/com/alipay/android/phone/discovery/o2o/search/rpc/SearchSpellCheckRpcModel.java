package com.alipay.android.phone.discovery.o2o.search.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.SearchWordFacade;
import com.alipay.kbsearch.common.service.facade.request.SpellCheckRequest;
import com.alipay.kbsearch.common.service.facade.result.SpellCheckResponse;

/** The spell check of a spoken query before it is searched. */
public class SearchSpellCheckRpcModel extends BaseRpcModel<SearchWordFacade, SpellCheckResponse, SpellCheckRequest> {

    public SearchSpellCheckRpcModel(SpellCheckRequest request) {
        super(SearchWordFacade.class, request);
    }

    @Override
    protected SpellCheckResponse requestData(SearchWordFacade facade) {
        return facade.spellCheck(mRequest);
    }
}
