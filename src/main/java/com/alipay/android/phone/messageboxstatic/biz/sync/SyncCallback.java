/*
 * Singleton sync listener that hands every non-null SyncMessage to one shared SyncProcessor and
 * ignores sync commands.
 */
package com.alipay.android.phone.messageboxstatic.biz.sync;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

public class SyncCallback implements ISyncCallback {
    private static SyncCallback instance;
    /**
     * Static but created by the constructor, so it stays null until getInstance has run once.
     * SyncInitTask reads it to reach the long-link service.
     */
    static SyncProcessor syncProcessor;

    private SyncCallback() {
        syncProcessor = new SyncProcessor();
    }

    public static synchronized SyncCallback getInstance() {
        if(instance == null){
            instance = new SyncCallback();
        }
        return instance;
    }

    @Override
    public void onReceiveMessage(SyncMessage msg) {
        LogCatLog.i("MsgBoxStatic_MsgboxSyncReceiver", "onReceiveMessage,syncMessage  =  " + msg);
        if(msg != null){
            syncProcessor.process(msg);
        }
    }

    @Override
    public void onReceiveCommand(SyncCommand syncCommand) {

    }
}
