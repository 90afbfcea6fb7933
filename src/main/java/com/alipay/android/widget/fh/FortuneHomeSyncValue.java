/*
 * When run, registers a long-link sync callback for the FIN-MARKET-SERVICE business. Each message
 * with non-empty data is passed as a market ID list to LastFinancialService and then acknowledged
 * to the sync service; commands are ignored.
 */
package com.alipay.android.widget.fh;

import android.text.TextUtils;

import com.alipay.android.fortune.service.fin.LastFinancialService;
import com.alipay.android.widget.fh.utils.FortuneDebugLogger;
import com.alipay.android.widget.fh.utils.FortuneLogRemote;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

/**
 * Registers the callback for market sync messages.
 */
public class FortuneHomeSyncValue implements Runnable {

    @Override
    public void run() {

        // Captured final so the callback can acknowledge received messages through the same
        // service later.
        final LongLinkSyncService syncService = MicroServiceUtil.getExtServiceByInterface(
                LongLinkSyncService.class);

        syncService.registerBizCallback("FIN-MARKET-SERVICE", new ISyncCallback() {
            @Override
            public void onReceiveMessage(SyncMessage syncMessage) {
                FortuneDebugLogger.debug("FortuneHomeSyncValue", "FIN-MARKET-SERVICE syncMessage : " + syncMessage.toString());

                // Messages with null or empty msgData are neither forwarded to
                // LastFinancialService nor acknowledged with reportMsgReceived.
                if (syncMessage != null && !TextUtils.isEmpty(syncMessage.msgData)) {
                    FortuneLogRemote.logServiceIdsSet();
                    final String serviceIdsSet = syncMessage.msgData;
                    final LastFinancialService lastFinancialCal = (LastFinancialService)
                            AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(LastFinancialService.class.getName());
                    lastFinancialCal.updateMarketIDList(serviceIdsSet);
                    // The receipt is reported only after updateMarketIDList returns; if that call
                    // throws, no acknowledgement is sent.
                    syncService.reportMsgReceived(syncMessage);
                }
            }

            @Override
            public void onReceiveCommand(SyncCommand syncMessage) {
            }
        });

    }
}
