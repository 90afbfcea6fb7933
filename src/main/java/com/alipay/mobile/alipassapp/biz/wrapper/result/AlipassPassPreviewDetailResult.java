package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;

/**
 * The pass preview result: a copy of the RPC result.
 */
public class AlipassPassPreviewDetailResult extends PassInfoResult {

    public AlipassPassPreviewDetailResult() {
    }

    public AlipassPassPreviewDetailResult(PassInfoResult from) {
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
