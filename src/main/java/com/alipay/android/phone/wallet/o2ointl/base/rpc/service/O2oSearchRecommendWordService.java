package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.SearchRecommendWordRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.SearchRecommendWordResponse;

/** The hot words of the overseas search page. */
public interface O2oSearchRecommendWordService {

    SearchRecommendWordResponse queryRecommendWords(SearchRecommendWordRequest request);
}
