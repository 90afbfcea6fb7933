/*
 * Loads stacked grid content through its service by RPC, and reads cached responses by an explicit
 * key.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlStackedGridRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlStackedGridResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oStackedGridService;

/**
 * 堆叠Grid View数据Provider
 */
public class StackedGridDataProvider extends BaseImplDataProvider<IntlStackedGridRequest, IntlStackedGridResponse> {


    public StackedGridDataProvider(Object pageContext) {
        this.page = pageContext;
    }

    /**
     * 从缓存中加载数据
     *
     * @param cacheKey 缓存key
     * @param callback 加载结果回调
     */
    public void fetchFromCache(String cacheKey, DataProviderCallback<IntlStackedGridResponse> callback) {
        // Fixes the response class for callers. No load key is overridden, so cached data is
        // reachable only through an explicit key like this one. That key must match the
        // rpcCacheKey given to fetchFromRpc when the data was saved.
        super.fetchFromCache(cacheKey, IntlStackedGridResponse.class, callback);
    }

    @Override
    protected IntlStackedGridResponse fetchRpcInternal(IntlStackedGridRequest param) {
        return getService(O2oStackedGridService.class, page).queryDynamicContent(param);
    }
}
