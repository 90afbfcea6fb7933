package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonMenuRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonMenuResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oCommonMenuService;

/**
 * Pages of a dynamic list with filter menus.
 */
public class CommonMenuDataProvider extends BaseImplDataProvider<IntlCommonMenuRequest, IntlCommonMenuResponse> {

    /**
     * No cache key is overridden. Caching happens only with an explicit key through
     * fetchFromRpc(param, key, callback), read back via fetchFromCache(String, callback).
     */
    public CommonMenuDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    /** Loads the answer cached under cacheKey. */
    public void fetchFromCache(String cacheKey, DataProviderCallback<IntlCommonMenuResponse> callback) {
        super.fetchFromCache(cacheKey, IntlCommonMenuResponse.class, callback);
    }

    @Override
    protected IntlCommonMenuResponse fetchRpcInternal(IntlCommonMenuRequest param) {
        return getService(O2oCommonMenuService.class, page).queryMenuContent(param);
    }
}
