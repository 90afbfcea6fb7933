package com.alipay.mobile.rome.syncservice.sync.interceptor;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * Told before a sync message is dispatched to its biz; may hold the dispatch thread.
 */
public interface SyncDispatchInterceptor {

    void preHandle(SyncMessage syncMessage);
}
