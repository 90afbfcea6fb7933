package com.alipay.mobile.fund.biz;

import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.FundTransferInManager;
import com.alipay.mobilewealth.biz.service.gw.api.mfund.pb2.FundAutoTransInManager;

/**
 * The fund pages' RPC facades, from the framework's RPC service.
 */
public class FundRpcFactory {

    /** The transfer-in facade. */
    public static FundTransferInManager a() {
        return MicroServiceUtil.getRpcProxy(FundTransferInManager.class);
    }

    /** The balance's automatic transfer-in facade (a PB facade). */
    public static FundAutoTransInManager b() {
        return MicroServiceUtil.getServiceByInterface(RpcService.class).getPBRpcProxy(FundAutoTransInManager.class);
    }
}
