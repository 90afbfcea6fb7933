package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;

/**
 * The pass detail result as the detail screen takes it: setResult copies the RPC result in.
 */
public class AlipassPassDetailResult extends PassInfoResult {
    /** Set when the pass can no longer be used, so the detail cache is not kept. */
    public boolean isInvalid;

    public void setResult(PassInfoResult from) {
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
