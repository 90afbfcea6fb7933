package com.alipay.android.phone.wallet.o2ointl.base.rpc.service;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlVoucherListRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlVoucherListResponse;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Voucher list service
 */
public interface O2oVoucherListService {

    /**
     * Fetch the publish voucher list
     *
     * @param request @see {@link IntlVoucherListRequest}
     */
    @CheckLogin
    @SignCheck
    @OperationType("alipay.apshopcenter.batch.publishVoucher")
    IntlVoucherListResponse fetchVoucherList(IntlVoucherListRequest request);

}
