package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseRequest;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseResponse;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountApplyRequest;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountCanUseRequest;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountCanUseResponse;
import com.alipay.mobilecsa.common.service.rpc.request.share.IdRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.response.DiscountApplyResponse;

/**
 * The voucher facade of the pass detail page: show an item's voucher, obtain it, check and use it.
 * The tree names neither this facade nor its operation types: it carries none, so the RPC service
 * fails each call as it does without a network.
 */
public interface VoucherService {
    @CheckLogin
    @SignCheck
    O2OPurchaseResponse purchase(O2OPurchaseRequest request);

    @CheckLogin
    @SignCheck
    DiscountApplyResponse applyDiscount(DiscountApplyRequest request);

    @CheckLogin
    @SignCheck
    DiscountCanUseResponse canUse(DiscountCanUseRequest request);

    @CheckLogin
    @SignCheck
    BaseRpcResponse instance(IdRequest request);
}
