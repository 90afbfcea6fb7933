/*
 * Turns two broadcast actions into presenter calls: the close-page action clears the cached card
 * and finishes the activity, and a refresh action for the shown card type clears the cache and
 * regenerates the code. Exceptions are logged, not thrown.
 */
package com.alipay.android.phone.wallet.buscode.qrcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.buscode.dao.VirtualCardInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;

class IntentHandler extends BroadcastReceiver {
	final BusCodePresenter presenter;

	IntentHandler(BusCodePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			LoggerFactory.getTraceLogger().info("BusCodePresenter", "收到广播:" + action);
			if ("NEBULANOTIFY_closeNativeBusCodePage".equals(action)) {
				presenter.cacheCard((VirtualCardInfo) null);
				presenter.activity.finish();
			} else if ("OFFLINEPAY_needRefreshOfflinecode".equals(action)) {
				Bundle data = intent.getExtras();
				// Requires both extras and a card type equal to the shown one; the pending
				// auto-refresh is removed before regenerating without the manual flag.
				if (data != null && data.containsKey("cardNo") && data.containsKey("cardType") && TextUtils.equals(data.getString("cardType"), presenter.cardType)) {
					presenter.cacheCard((VirtualCardInfo) null);
					presenter.handler.removeCallbacks(presenter.refreshCodeRunnable);
					presenter.generateCode(false);
				}
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().error("BusCodePresenter", e);
		}
	}
}
