package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oHomePageService;

/**
 * The overseas home page's dynamic content.
 */
public class HomePageDataProvider extends BaseImplDataProvider<HomePageRequest, HomePageResponse> {

    /**
     * No cache key is overridden. Caching happens only with an explicit key through
     * fetchFromRpc(param, key, callback), read back via fetchFromCache(String, callback).
     */
    public HomePageDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    /** Loads the answer cached under cacheKey. */
    public void fetchFromCache(String cacheKey, DataProviderCallback<HomePageResponse> callback) {
        super.fetchFromCache(cacheKey, HomePageResponse.class, callback);
    }

    @Override
    protected HomePageResponse fetchRpcInternal(HomePageRequest param) {
        return getService(O2oHomePageService.class, page).queryDynamicContent(param);
    }
}
