/*
 * Receives broadcasts announcing that sync data is ready and forwards the stored JSON to the
 * activity. Each of the two handled actions maps to a storage key made of a fixed prefix plus the
 * page's trade number. An entry that is found goes to the activity and is then removed from
 * SyncDataStorage. onReceive routes the call through AliAspectCenter with a
 * PaySuccessActivity24Closure rather than handling it inline.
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

class SyncDataReceiver  extends BroadcastReceiver {
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    final PaySuccessActivity activity;

    SyncDataReceiver(PaySuccessActivity activity) {
        this.activity = activity;
    }

    static final void handleSyncBroadcast(SyncDataReceiver receiver, Intent intent) {
        String action = intent.getAction();
        String tradeNo = receiver.activity.pageInfo.tradeNum;
        String key;
        // Any action other than the merchant-info and rank-point actions falls through with no
        // effect.
        if("BROADCAST_ON_GET_MERCHANT_INFO_SYNC".equals(action)) {
            key = "FACEPAY-ADDITIONAL" + tradeNo;
            JSONObject merchantInfo = SyncDataStorage.getInstance().get(key);
            // A null entry means nothing is stored for this trade, so the broadcast is ignored and
            // nothing is removed.
            if(merchantInfo != null) {
                receiver.activity.onGetMerchantInfoSync(merchantInfo);
                // Removing after delivery means a repeated broadcast for the same trade finds
                // nothing, so the data is not applied twice.
                SyncDataStorage.getInstance().remove(key);
            }
        } else if("BROADCAST_ON_GET_RANK_POINT_SYNC".equals(action)) {
            key = "FACEPAY-MPOINT" + tradeNo;
            JSONObject rankPoint = SyncDataStorage.getInstance().get(key);
            // The rank-point data goes to onRankPointSync. The same
            // apply-then-remove order is followed.
            if(rankPoint != null) {
                receiver.activity.onRankPointSync(rankPoint);
                SyncDataStorage.getInstance().remove(key);
            }
        }

    }

    /**
     * Like FinishResultReceiver, the receive goes through AliAspectCenter via a closure and is not
     * handled inline.
     */
    public void onReceive(Context context, Intent intent) {
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        Object[] closureArgs = new Object[]{this, context, intent, joinPoint};
        aspectCenter.doAspect(new PaySuccessActivity24Closure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    static {
        // The onReceive static part is built once, when the class loads, and every join point made
        // in onReceive reuses it.
        Factory factory = new Factory("PaySuccessActivity.java", SyncDataReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.onsitepay9.payer.PaySuccessActivity$30", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1380);
    }
}
