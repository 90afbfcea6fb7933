package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.pass.request.PassPreviewReq;

/**
 * The pass preview query, made from the caller's PassPreviewReq.
 */
public class AlipassPassPreviewDetailRequest extends PassPreviewReq {

    public AlipassPassPreviewDetailRequest() {
    }

    public AlipassPassPreviewDetailRequest(PassPreviewReq from) {
        if (from != null) {
            this.tempId = from.tempId;
            this.passType = from.passType;
            this.clientVersion = from.clientVersion;
            this.partnerId = from.partnerId;
            this.appId = from.appId;
        }
    }
}
