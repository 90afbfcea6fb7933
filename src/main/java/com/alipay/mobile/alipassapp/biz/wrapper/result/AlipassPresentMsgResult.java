package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.mwallet.manager.present.result.PresentMsgResult;

/**
 * The present message of a pass: a copy of the RPC result.
 */
public class AlipassPresentMsgResult extends PresentMsgResult {

    public AlipassPresentMsgResult() {
    }

    public AlipassPresentMsgResult(PresentMsgResult from) {
        if (from != null) {
            this.success = from.success;
            this.resultCode = from.resultCode;
            this.resultDesc = from.resultDesc;
            this.resultView = from.resultView;
            this.needPass = from.needPass;
            this.passwordType = from.passwordType;
            this.protocolContent = from.protocolContent;
            this.relationId = from.relationId;
            this.presentInfoList = from.presentInfoList;
            this.newPresent = from.newPresent;
        }
    }
}
