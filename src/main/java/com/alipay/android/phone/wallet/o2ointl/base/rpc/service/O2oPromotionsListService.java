/*
 * Declares a single RPC call that takes an IntlPromotionsListRequest and returns an
 * IntlPromotionsListResponse, under its own operation type.
 */
package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Query promo list
 */
public interface O2oPromotionsListService {
    /**
     * The method shares the name queryDynamicContent with O2oHomePageService, but its request,
     * response and operation type all differ.
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.dynamic.queryPromoList")
    IntlPromotionsListResponse queryDynamicContent(IntlPromotionsListRequest request);

}
