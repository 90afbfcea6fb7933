/*
 * Sends a list of voucher items with chInfo and spmInfo. Unlike the dynamic requests, it extends
 * BaseRpcRequest directly.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.rpc;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.VoucherListItem;
import com.alipay.mobilecsa.common.service.rpc.request.BaseRpcRequest;

import java.io.Serializable;
import java.util.List;

public class IntlVoucherListRequest extends BaseRpcRequest implements Serializable {
    public List<VoucherListItem> promotions;
    public String spmInfo;
    public String chInfo;

    /**
     * Arguments come as promotions, chInfo, spmInfo, which differs from the field order. The
     * system type is set here because no dynamic base sets it.
     */
    public IntlVoucherListRequest(List<VoucherListItem> promotions, String chInfo, String spmInfo) {
        this.promotions = promotions;
        this.chInfo = chInfo;
        this.spmInfo = spmInfo;
        super.systemType = "android";
    }
}
