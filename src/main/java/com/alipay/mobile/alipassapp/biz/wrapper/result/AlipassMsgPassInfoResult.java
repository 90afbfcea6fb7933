package com.alipay.mobile.alipassapp.biz.wrapper.result;

import com.alipay.kabaoprod.biz.mwallet.pass.result.MsgPassInfoResult;

/**
 * The message pass info result as the pass screens take it: a copy of the RPC result.
 */
public class AlipassMsgPassInfoResult extends MsgPassInfoResult {

    public AlipassMsgPassInfoResult() {
    }

    public AlipassMsgPassInfoResult(MsgPassInfoResult from) {
        if (from != null) {
            this.success = from.success;
            this.resultCode = from.resultCode;
            this.resultDesc = from.resultDesc;
            this.resultView = from.resultView;
            this.passInfo = from.passInfo;
            this.passList = from.passList;
            this.voucherInfoNew = from.voucherInfoNew;
            this.toUserId = from.toUserId;
            this.toUserName = from.toUserName;
            this.fromUserId = from.fromUserId;
            this.fromUserName = from.fromUserName;
        }
    }
}
