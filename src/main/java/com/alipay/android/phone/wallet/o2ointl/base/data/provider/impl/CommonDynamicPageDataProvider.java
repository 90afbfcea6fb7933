package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oCommonDynamicPageService;

/**
 * Content of a common dynamic page; subclasses set page (the RPC's page context) themselves.
 * Caching happens only with an explicit key through fetchFromRpc(param, key, callback), read back
 * via fetchFromCache(String, callback).
 */
public class CommonDynamicPageDataProvider extends BaseImplDataProvider<CommonDynamicPageRequest, CommonDynamicPageResponse> {

    /** Loads the answer cached under cacheKey. */
    public void fetchFromCache(String cacheKey, DataProviderCallback<CommonDynamicPageResponse> callback) {
        super.fetchFromCache(cacheKey, CommonDynamicPageResponse.class, callback);
    }

    @Override
    protected CommonDynamicPageResponse fetchRpcInternal(CommonDynamicPageRequest param) {
        return getService(O2oCommonDynamicPageService.class, page).queryDynamicContent(param);
    }
}
