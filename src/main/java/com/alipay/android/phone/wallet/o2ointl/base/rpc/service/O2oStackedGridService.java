/*
 * Declares the remote call that fetches dynamic content for the stacked grid: one method taking an
 * IntlStackedGridRequest and returning its response.
 */
package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlStackedGridRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlStackedGridResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * stackedGrid rpc
 */
public interface O2oStackedGridService {
    @OperationType("alipay.apshopcenter.queryGridDynamicContent")
    @SignCheck
    @CheckLogin
    IntlStackedGridResponse queryDynamicContent(IntlStackedGridRequest stackedGridRequest);
}
