package com.alipay.mobile.alipassapp.biz.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManager;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.helper.VoucherEncryptor;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Queries a (non-market) pass's info through PassManager, as MarketPassInfoModel does for market
 * passes: besides returning the raw result, it publishes the parsed voucher in voucherInfo.
 */
public final class PassInfoTask extends BaseRpcModel {
    private final LoadingMode loadingMode;
    private final boolean hideFlowTip;

    public VoucherInfoNew voucherInfo;

    public PassInfoTask(PassInfoReq request, LoadingMode loadingMode, boolean hideFlowTip) {
        super(PassManager.class, request);
        this.loadingMode = loadingMode;
        this.hideFlowTip = hideFlowTip;
    }

    @Override
    public final RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        rpcRunConfig.loadingMode = loadingMode;
        rpcRunConfig.showFlowTipOnEmpty = !hideFlowTip;
        return rpcRunConfig;
    }

    @Override
    protected final Object requestData(Object service) {
        PassInfoResult result = ((PassManager) service).queryPassInfoNew((PassInfoReq) mRequest);
        if (result != null && !TextUtils.isEmpty(result.voucherInfoNew)) {
            VoucherInfoNew vin = JSON.parseObject(result.voucherInfoNew, VoucherInfoNew.class);
            VoucherEncryptor.encryptVoucherInfo(vin);
            this.voucherInfo = vin;
        }
        return result;
    }
}
