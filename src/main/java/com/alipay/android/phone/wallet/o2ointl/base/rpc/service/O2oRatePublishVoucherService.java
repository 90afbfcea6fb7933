/*
 * Declares the remote call that publishes a voucher: one method taking an
 * IntlRatePublishVoucherRequest and returning its response, bound to a server operation by
 * @OperationType.
 */
package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlRatePublishVoucherRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlRatePublishVoucherResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 发放红包 rpc
 */
public interface O2oRatePublishVoucherService {

    @OperationType("alipay.apshopcenter.rate.publishVoucher")
    @SignCheck
    @CheckLogin
    IntlRatePublishVoucherResponse publishVoucher(IntlRatePublishVoucherRequest request);

}
