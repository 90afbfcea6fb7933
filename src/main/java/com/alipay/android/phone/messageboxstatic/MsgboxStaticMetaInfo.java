package com.alipay.android.phone.messageboxstatic;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxstatic.biz.sync.SyncInitTask;

/**
 * Starts the message box's static part at start (a metainfo row of the framework's table): opens
 * the message box store and registers the box's sync receiver, off the main thread.
 */
public class MsgboxStaticMetaInfo {
    public MsgboxStaticMetaInfo() {
        ThreadHandler.getInstance().addIoTask(new SyncInitTask());
    }
}
