package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCollectRequest;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;

/**
 * Collect Operation service
 */
public interface O2oCollectService {

    /**
     * Follow the shop/promotion
     *
     * @param request @see {@link IntlCollectRequest}
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.collectInfo")
    BaseRpcResponse collectOperation(IntlCollectRequest request);

}
