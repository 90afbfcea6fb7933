/*
 * Declares a single RPC call that sends a HomePageRequest and returns a HomePageResponse for the
 * home page's dynamic content.
 */
package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.HomePageResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface O2oHomePageService {

    /**
     * The call carries the same CheckLogin, SignCheck and OperationType annotations as the other
     * services in this package.
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.home.queryDynamicContent")
    HomePageResponse queryDynamicContent(HomePageRequest request);

}
