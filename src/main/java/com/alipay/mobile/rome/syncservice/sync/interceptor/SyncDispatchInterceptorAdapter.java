package com.alipay.mobile.rome.syncservice.sync.interceptor;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * An interceptor that does nothing; subclasses override what they need.
 */
public class SyncDispatchInterceptorAdapter implements SyncDispatchInterceptor {

    @Override
    public void preHandle(SyncMessage syncMessage) {
    }
}
