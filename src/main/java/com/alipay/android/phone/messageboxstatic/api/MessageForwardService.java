/*
 * Declares an external service that keeps one callback for records synced from the message box:
 * callers register it, read it back through getCallback, and remove it with
 * unregisterSyncFromMessageBox.
 */
package com.alipay.android.phone.messageboxstatic.api;

import com.alipay.android.phone.messageboxstatic.api.model.LifeMsgRecords;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class MessageForwardService extends ExternalService {
    public abstract ISyncFromMessageBoxCallback getCallback();

    public abstract void registerSyncFromMessageBox(ISyncFromMessageBoxCallback callback);

    public abstract void unregisterSyncFromMessageBox();

    public interface ISyncFromMessageBoxCallback {
        boolean onReceiveSyncMsg(LifeMsgRecords lifeMsgRecords);
    }
}
