package com.alipay.mobile.alipassapp.biz.wrapper.request;

import com.alipay.kabaoprod.biz.mwallet.manager.present.request.PresentPassReq;

/**
 * The present pass request, made from the caller's PresentPassReq.
 */
public class AlipassPresentPassRequest extends PresentPassReq {
    /** Whether the pass list is to be reloaded once the pass is presented. */
    public boolean needRefreshList;

    public AlipassPresentPassRequest() {
    }

    public AlipassPresentPassRequest(PresentPassReq from) {
        if (from != null) {
            this.passId = from.passId;
            this.receiveUserId = from.receiveUserId;
            this.passwordType = from.passwordType;
            this.password = from.password;
            this.uuid = from.uuid;
            this.token = from.token;
            this.message = from.message;
            this.presentChannel = from.presentChannel;
            this.relationId = from.relationId;
        }
    }
}
