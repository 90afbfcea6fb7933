package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;

/**
 * The result of taking a present pass: a copy of the RPC result.
 */
public class AlipassApplyPresentPassResult extends PassInfoResult {

    public AlipassApplyPresentPassResult() {
    }

    public AlipassApplyPresentPassResult(PassInfoResult from) {
        if (from != null) {
            this.success = from.success;
            this.resultCode = from.resultCode;
            this.resultDesc = from.resultDesc;
            this.resultView = from.resultView;
            this.passInfo = from.passInfo;
            this.passList = from.passList;
            this.voucherInfoNew = from.voucherInfoNew;
        }
    }
}
