package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.SearchRecommendWordRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.SearchRecommendWordResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oSearchRecommendWordService;

/**
 * The search page's hot words. A successful answer is cached (with its city and the time it was
 * cached) for the next search page to show at once.
 */
public class RecommendWordProvider extends BaseImplDataProvider<SearchRecommendWordRequest, SearchRecommendWordResponse> {

    public static final String CACHE_KEY_RECOMMEND_WORD = "o2o_intl_search_recommend_word";

    public RecommendWordProvider(Object pageContext) {
        this.page = pageContext;
    }

    /** Loads the hot words cached last. */
    public void fetchCache(DataProviderCallback<SearchRecommendWordResponse> callback) {
        super.fetchFromCache(CACHE_KEY_RECOMMEND_WORD, SearchRecommendWordResponse.class, callback);
    }

    @Override
    protected String getLoadCacheKey(SearchRecommendWordRequest param) {
        return CACHE_KEY_RECOMMEND_WORD;
    }

    @Override
    protected String getSaveCacheKey(SearchRecommendWordRequest param, SearchRecommendWordResponse resp) {
        if (resp == null || !resp.success) {
            return null;
        }
        if (resp.cityCode == null && param != null) {
            resp.cityCode = param.cityCode;
        }
        return CACHE_KEY_RECOMMEND_WORD;
    }

    @Override
    protected void writeResponseToCache(String cacheKey, SearchRecommendWordResponse resp) {
        if (resp != null) {
            resp.cachedTime = System.currentTimeMillis();
        }
        super.writeResponseToCache(cacheKey, resp);
    }

    @Override
    protected SearchRecommendWordResponse fetchRpcInternal(SearchRecommendWordRequest param) {
        return getService(O2oSearchRecommendWordService.class, page).queryRecommendWords(param);
    }
}
