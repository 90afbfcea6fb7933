/*
 * Queries market pass details from PassManagerV95 and, as a side effect of the call, decodes the
 * JSON voucher payload into the public voucherInfo field. requestData returns the raw
 * MarketPassInfoResult to the base flow while voucherInfo carries the parsed copy, so callers
 * should read voucherInfo only after the request has run. The result code accessors are left to
 * BaseRpcModel.
 */
package com.alipay.mobile.alipassapp.biz.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.mobile.alipassapp.biz.helper.VoucherEncryptor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public final class MarketPassInfoModel extends BaseRpcModel {
    private LoadingMode loadingMode;
    private boolean hideFlowTip;

    /**
     * Stays null until a response with a non-empty voucherInfoNew arrives; a later response
     * without one leaves the previous value in place.
     */
    public VoucherInfoNew voucherInfo;

    public MarketPassInfoModel(MarketPassInfoReq request, LoadingMode loadingMode, boolean hideFlowTip) {
        super(PassManagerV95.class, request);
        this.hideFlowTip = hideFlowTip;
        this.loadingMode = loadingMode;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        // The constructor takes hide rather than show, so the flag is negated here: hideFlowTip
        // true gives showFlowTipOnEmpty false.
        rpcRunConfig.showFlowTipOnEmpty = !hideFlowTip;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        MarketPassInfoResult result = ((PassManagerV95) service).queryMarketPassInfo((MarketPassInfoReq) mRequest);
        if (result != null && !TextUtils.isEmpty(result.voucherInfoNew)) {
            VoucherInfoNew vin = JSON.parseObject(result.voucherInfoNew, VoucherInfoNew.class);
            // The parsed object goes through VoucherEncryptor before it is stored in voucherInfo.
            VoucherEncryptor.encryptVoucherInfo(vin);
            this.voucherInfo = vin;
        }
        return result;
    }
}
