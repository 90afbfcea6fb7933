/*
 * Runs on a background thread for each broadcast an AdFollowReceiver gets. It relabels the
 * matching ad follow button by posting to the main looper. Only add and remove result actions that
 * carry the receiver's own account id are handled; other actions and ids are ignored. When the
 * button has already been collected, the receiver unregisters itself.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.follow;

import static com.alipay.mobile.publicsvc.ppchat.proguard.follow.LifeFollowListModel.PUBLIC_PLATFORM;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.pubsvc.ui.util.ViewUtil2;

final class AdFollowReceiverTask implements Runnable {
    final Intent intent;
    final BroadcastReceiver receiver;
    final AdFollowReceiver adReceiver;
    
	AdFollowReceiverTask(AdFollowReceiver o, Intent in, BroadcastReceiver re) {
		adReceiver = o;
		intent = in;
		receiver = re;
	}

	public final void run() {
        try {
        	String action = intent.getAction();
            if ("com.alipay.mobile.android.main.publichome.add.result".equals(action) || "com.alipay.mobile.android.main.publichome.remove.result".equals(action)) {
                String publicId = intent.getStringExtra("objectId");
                // buttonRef is a weak reference, so the button may already be gone; in that case
                // the get below returns null.
                if (adReceiver.publicId.equals(publicId) && adReceiver.buttonRef != null) {
                    final TextView buttonView = (TextView) adReceiver.buttonRef.get();
                    if (buttonView != null) {
                        // An add result selects statusTexts index 0 and a remove result index 1,
                        // matching the order createListAdView builds the array in.
                        final boolean isFollow = "com.alipay.mobile.android.main.publichome.add.result".equals(action);
                        LogCatUtil.debug(PUBLIC_PLATFORM, "onReceive:" + action + ",update ad follow btn,publicId:" + adReceiver.publicId + ",isFollow:" + isFollow);
                        // TextView changes must run on the main thread, so the setText is posted
                        // there instead of being done on this background thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                buttonView.setText(isFollow ? adReceiver.statusTexts[0] : adReceiver.statusTexts[1]);
                            }
                        });
                    } else {
                        LogCatUtil.warn(PUBLIC_PLATFORM, "onReceive:" + action + ",follow btn == null,publicId:" + adReceiver.publicId);
                        // With no button left to update, the receiver removes itself and stops
                        // receiving further follow broadcasts.
                        ViewUtil2.unregisterReceiver(receiver);
                    }
                }
            }
        } catch (Exception e) {
            LogCatUtil.error(PUBLIC_PLATFORM, "adViewReceiver", e);
        }
	}
}
