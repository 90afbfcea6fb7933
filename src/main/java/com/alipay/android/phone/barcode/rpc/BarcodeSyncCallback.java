/*
 * Handles long-link sync callbacks for the "FACEPAY-EXT" biz and acknowledges them through the
 * service stored in BarcodeSyncPush.syncService, which must be non-null when a callback arrives.
 * Commands are acknowledged as received and as handled without any other work. Messages are handed
 * to BarcodeSyncPush.parseMessage and acknowledged when it returns true.
 */
package com.alipay.android.phone.barcode.rpc;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncCommand;
import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncMessage;

final class BarcodeSyncCallback implements ISyncCallback {

	@Override
	public final void onReceiveCommand(SyncCommand cmd) {
		// Notify server command received.
        BarcodeSyncPush.syncService.reportCmdReceived(cmd.userId, "FACEPAY-EXT", cmd.id);
        // Notify server command handled.
        BarcodeSyncPush.syncService.reportCommandHandled(cmd.userId, "FACEPAY-EXT", cmd.id);
	}

	@Override
	public final void onReceiveMessage(SyncMessage msg) {
        LogCatLog.d("VendorBarcode", "ISyncCallback.onReceiveMessage");

		// A null message is logged and dropped without an acknowledgement. As parseMessage is
		// written, it always returns true, so every non-null message is acknowledged, even one
		// whose data fails to parse.
		if(msg != null) {
            LogCatLog.d("VendorBarcode", "ISyncCallback.onReceiveMessage msgData:" + msg.msgData);
			if (BarcodeSyncPush.parseMessage(msg.msgData)) {
		        // Notify server receive msg id successfully.
                BarcodeSyncPush.syncService.reportMsgReceived(msg.userId, "FACEPAY-EXT", msg.id);
	        }
		}
	}

}
