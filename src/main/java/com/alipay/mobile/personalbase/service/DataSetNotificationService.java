/*
 * Abstract service for broadcasting record changes and for registering DataContentObserver
 * instances by Uri. Subclasses supply all three operations; the lifecycle hooks here only write a
 * log line.
 */
package com.alipay.mobile.personalbase.service;

import android.net.Uri;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;

public abstract class DataSetNotificationService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * changeType is a plain int and changeData an untyped Object, so the sender and the observers
     * must agree on their meaning outside this signature.
     */
    public abstract void notifyChange(String dbName, String tableName, String recordId, String changeKey, int changeType, Object changeData);

    public abstract void registerContentObserver(Uri uri, boolean notifyForDescendants, DataContentObserver dataContentObserver);

    public abstract void unregisterContentObserver(DataContentObserver dataContentObserver);

    /**
     * Unless PatchProxy reports the call as handled, this only logs; a subclass that overrides it
     * keeps the log only by calling super. onDestroy works the same way.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "DataSetNotificationService onCreate");
        }
    }

    @Override
    public void onDestroy(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onDestroy(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            SocialLogger.info("pb", "DataSetNotificationService onDestroy");
        }
    }
}
