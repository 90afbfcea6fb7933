package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.mobilesearch.common.service.facade.request.SearchRequest;
import com.alipay.mobilesearch.common.service.facade.result.SearchResult;

/** The overseas shop search. */
public interface O2oSearchService {

    SearchResult search(SearchRequest request);
}
