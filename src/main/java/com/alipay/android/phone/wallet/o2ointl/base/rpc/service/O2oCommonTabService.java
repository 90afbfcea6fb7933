package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonTabRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCommonTabResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Query tab dynamic content for shop
 */
public interface O2oCommonTabService {

    /**
     * Load tab content that can be loaded in one tab
     *
     * @param request {@link IntlCommonTabRequest}
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.queryTabDynamicContent")
    IntlCommonTabResponse queryTabDynamicContent(IntlCommonTabRequest request);
}
