package com.alipay.mobile.rome.mpaasapi;

import com.alipay.mobile.rome.mpaasapi.model.SyncCommand;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

/** Receives the sync data and commands of a business registered through SyncMpaasApi. */
public interface ISyncCallback {
    void onReceiveMessage(SyncMessage message);

    void onReceiveCommand(SyncCommand command);
}
