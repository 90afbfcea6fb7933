/*
 * Publishes a voucher through the rate-publish service. No cache key is overridden, so
 * fetchFromCache(param, ...) always fails with -1005 and fetchFromRpc(param, callback) never
 * writes to disk; only the overloads taking an explicit key touch the cache.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlRatePublishVoucherRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlRatePublishVoucherResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oRatePublishVoucherService;

public class RatePublishVoucherProvider extends BaseImplDataProvider<IntlRatePublishVoucherRequest, IntlRatePublishVoucherResponse> {

    public RatePublishVoucherProvider(Object object) {
        super();
        page = object;
    }

    @Override
    protected IntlRatePublishVoucherResponse fetchRpcInternal(IntlRatePublishVoucherRequest request) {
        return getService(O2oRatePublishVoucherService.class,page).publishVoucher(request);
    }
}
