package com.alipay.mobile.rome.syncservice.up;

import com.alipay.mobile.rome.longlinkservice.ISyncUpResp;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;

/** An upstream message with the way its sender hears of it, and the response handler of an RPC-like send. */
public class SyncUplinkRequest<K> {

    public final SyncUpMessage message;
    public final SyncUplinkCallbackType callbackType;
    public final ISyncUpResp<K> response;

    public SyncUplinkRequest(SyncUpMessage message, SyncUplinkCallbackType callbackType, ISyncUpResp<K> response) {
        this.message = message;
        this.callbackType = callbackType;
        this.response = response;
    }
}
