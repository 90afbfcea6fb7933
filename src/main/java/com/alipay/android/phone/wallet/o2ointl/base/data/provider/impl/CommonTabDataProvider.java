package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonTabRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonTabResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oCommonTabService;

/**
 * Data of one tab page of a dynamic page.
 */
public class CommonTabDataProvider extends BaseImplDataProvider<IntlCommonTabRequest, IntlCommonTabResponse> {

    /**
     * No cache key is overridden. Caching happens only with an explicit key through
     * fetchFromRpc(param, key, callback), read back via fetchFromCache(String, callback).
     */
    public CommonTabDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    /** Loads the answer cached under cacheKey. */
    public void fetchFromCache(String cacheKey, DataProviderCallback<IntlCommonTabResponse> callback) {
        super.fetchFromCache(cacheKey, IntlCommonTabResponse.class, callback);
    }

    @Override
    protected IntlCommonTabResponse fetchRpcInternal(IntlCommonTabRequest param) {
        return getService(O2oCommonTabService.class, page).queryTabDynamicContent(param);
    }
}
