package com.alipay.mobile.rome.syncadapter.api;

/** Gets what the push channel hands to the sync: a type ("message", "reportRead" ...), an id and a body. */
public interface PushToSyncWrapperListener {
    void onMsgReceived(String type, String id, String body);
}
