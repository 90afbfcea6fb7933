/*
 * Broadcast receiver that consumes data cached by a sync channel for the current trade. As in the
 * finish receiver, onReceive wraps its call in a join point and closure handed to AliAspectCenter,
 * and the logic lives in the static handleSyncBroadcast_aroundBody0. That method picks a storage
 * key from the broadcast action and the trade number, reads the entry from SyncDataStorage and
 * removes it once handled.
 */
package com.alipay.mobile.onsitepay9.payer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.onsitepaystatic.SyncDataStorage;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LorrezoSyncDataReceiver extends BroadcastReceiver {
	private static final JoinPoint.StaticPart onReceiveStaticPart;
	private final LorrezoPaySuccessActivity activity;

	static {
		Factory factory = new Factory("LorrezoPaySuccessActivity.java", LorrezoSyncDataReceiver.class);
		onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity$29", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1299);
	}
	
	LorrezoSyncDataReceiver(LorrezoPaySuccessActivity activity) {
		this.activity = activity;
	}

    // Body of onReceive, run by the aspect closure
    static final void handleSyncBroadcast_aroundBody0(LorrezoSyncDataReceiver receiver, Intent intent) {
        // Any action other than the two handled below falls through and does nothing.
        String action = intent.getAction();
        String tradeNo = receiver.activity.pageInfo.tradeNum;
        String requestId;
        if ("BROADCAST_ON_GET_MERCHANT_INFO_SYNC".equals(action)) {
            // The key is the prefix followed directly by the trade number, so trade number T1
            // gives FACEPAY-ADDITIONALT1.
            requestId = "FACEPAY-ADDITIONAL" + tradeNo;
            JSONObject dataFromBroadcast = SyncDataStorage.getInstance().get(requestId);
            if (dataFromBroadcast != null) {
                receiver.activity.showMerchantInfo(dataFromBroadcast);
                // Removing after display means a second broadcast for the same trade finds no
                // entry and shows nothing again.
                SyncDataStorage.getInstance().remove(requestId);
                return;
            }
            // When no entry is stored yet, the broadcast is ignored and nothing is retried.
            return;
        }
        if ("BROADCAST_ON_GET_RANK_POINT_SYNC".equals(action)) {
            requestId = "FACEPAY-MPOINT" + tradeNo;
            // Rank point data is only removed here and is never passed to the activity, so this
            // branch just clears the stored entry.
            if (SyncDataStorage.getInstance().get(requestId) != null) {
                SyncDataStorage.getInstance().remove(requestId);
                return;
            }
            return;
        }
    }
	
    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter.aspectOf().doAspect(new LorrezoPaySuccessActivity22Closure(new Object[]{this, context, intent, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
