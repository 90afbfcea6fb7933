package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.mwallet.pass.result.PassStatusResult;

/**
 * The present status of a pass: a copy of the RPC result.
 */
public class AlipassPresentStatusResult extends PassStatusResult {

    public AlipassPresentStatusResult() {
    }

    public AlipassPresentStatusResult(PassStatusResult from) {
        if (from != null) {
            this.success = from.success;
            this.resultCode = from.resultCode;
            this.resultDesc = from.resultDesc;
            this.resultView = from.resultView;
            this.status = from.status;
            this.canApply = from.canApply;
            this.relationId = from.relationId;
        }
    }
}
