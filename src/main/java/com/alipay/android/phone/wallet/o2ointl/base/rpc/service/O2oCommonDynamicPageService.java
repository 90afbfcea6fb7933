package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.CommonDynamicPageResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Query common dynamic page for shop
 */
public interface O2oCommonDynamicPageService {

    /**
     * Query common dynamic page for shop
     *
     * @param request {@link CommonDynamicPageRequest}
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.dynamic.commonDynamicPage")
    CommonDynamicPageResponse queryDynamicContent(CommonDynamicPageRequest request);
}
