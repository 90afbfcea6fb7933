/*
 * Base class with empty hooks for sync events. Subclasses override only the hooks they need and
 * register with O2oSyncProcessor, which invokes them for their biz.
 */
package com.alipay.android.phone.o2o.o2ocommon.sync;

import com.alipay.mobile.rome.longlinkservice.ISyncUpCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * 外部需要实现，为了同步使用
 *
 */
public class O2oSyncCallback {

    /**
     * 接收到命令的回调
     */
    public void onReceiveCommend(final SyncCommand syncCommand) {
    }

    /**
     * 接收到消息的回调
     */
    public void onReceiveMessage(final SyncMessage message) {
    }

    public void onSyncUpResult(final String biz, final String id, final ISyncUpCallback.SyncUpState state) {

    }
}
