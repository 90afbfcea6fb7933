package com.alipay.mobile.rome.longlinkservice;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/** Receives the sync data and commands of the businesses it is registered for. */
public interface ISyncCallback {
    void onReceiveMessage(SyncMessage syncMessage);

    void onReceiveCommand(SyncCommand syncCommand);
}
