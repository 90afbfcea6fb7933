package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonPagingRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonPagingResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oCommonPagingService;

/**
 * Pages of a dynamic list.
 */
public class CommonPagingDataProvider extends BaseImplDataProvider<IntlCommonPagingRequest, IntlCommonPagingResponse> {

    /**
     * No cache key is overridden. Caching happens only with an explicit key through
     * fetchFromRpc(param, key, callback), read back via fetchFromCache(String, callback).
     */
    public CommonPagingDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    /** Loads the answer cached under cacheKey. */
    public void fetchFromCache(String cacheKey, DataProviderCallback<IntlCommonPagingResponse> callback) {
        super.fetchFromCache(cacheKey, IntlCommonPagingResponse.class, callback);
    }

    @Override
    protected IntlCommonPagingResponse fetchRpcInternal(IntlCommonPagingRequest param) {
        return getService(O2oCommonPagingService.class, page).queryPagingContent(param);
    }
}
