package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Query shop detail page
 */
public interface O2oShopDetailPageService {

    /**
     * Query shop detail
     *
     * @param request {@link ShopDetailPageRequest}
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.shop.queryDynamicContent")
    ShopDetailPageResponse queryShopDetail(ShopDetailPageRequest request);
}
