package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.shared.result.KabaoCommonResult;

/**
 * The result of presenting a pass: a copy of the RPC result.
 */
public class AlipassPresentPassResult extends KabaoCommonResult {
    /** The cached detail of the presented pass, marked presenting; null when none was cached. */
    public com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult detailCache;

    public AlipassPresentPassResult() {
    }

    public AlipassPresentPassResult(KabaoCommonResult from) {
        if (from != null) {
            this.success = from.success;
            this.resultCode = from.resultCode;
            this.resultDesc = from.resultDesc;
            this.resultView = from.resultView;
        }
    }
}
