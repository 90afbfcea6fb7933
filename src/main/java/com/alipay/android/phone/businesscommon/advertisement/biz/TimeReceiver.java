/*
 * Receives the server-time-updated broadcast and, through an AspectJ join point that
 * AliAspectCenter runs, calls dispatchPendingCallbacks with itself. That method walks the owning
 * TimeHelper's pending space codes and fires onChange(null) on each ad view callback whose key
 * starts with the code followed by "+". It then clears the pending codes.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TimeReceiver extends BroadcastReceiver {
    /**
     * Static part describing the execution of onReceive, built once and reused for each join
     * point.
     */
    private static final JoinPoint.StaticPart onReceiveStaticPart;
    final TimeHelper timeHelper;

    static {
        Factory factory = new Factory("TimeHelper.java", TimeReceiver.class);
        onReceiveStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onReceive",
                "com.alipay.android.phone.businesscommon.advertisement.biz.misc.TimeHelper$1",
                "android.content.Context:android.content.Intent", "context:intent", "", "void"), 35);
    }

    static final void dispatchPendingCallbacks(TimeReceiver receiver) {
        LogUtil2.logMessage("TimeHelper onReceive");
        try {
            TimeHelper helper = receiver.timeHelper;
            if (!helper.pendingSpaceCodes.isEmpty()) {
                AdvertisementService advService = (AdvertisementService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(AdvertisementService.class.getName());
                if (advService != null) {
                    Map<String, AdvertisementService.IAdDataChangeCallBack> advCallbackMap = advService.getAdvertisementViewCallBackMap();
                    if (advCallbackMap != null) {
                        for (Map.Entry<String, String> entry : helper.pendingSpaceCodes.entrySet()) {
                            String spaceCode = entry.getKey();
                            // Example: pending code "HOME" triggers callbacks keyed "HOME+1" but
                            // not "HOMEPAGE+1". Null keys are skipped.
                            for (String key : advCallbackMap.keySet()) {
                                // maybe null
                                if (key != null && key.startsWith(spaceCode + "+")) {
                                    AdvertisementService.IAdDataChangeCallBack callback = advCallbackMap.get(key);
                                    if (callback != null) {
                                        LogUtil2.logMessage("TimeHelper pendingSpaceCodes callback " + spaceCode);
                                        callback.onChange(null); // 时间初始化后的请求
                                    }
                                }
                            }
                        }
                        // Codes are cleared only after every matching callback has run. If the
                        // service or its callback map is null, or a callback throws, the codes
                        // stay pending for the next broadcast.
                        helper.pendingSpaceCodes.clear();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.logThrowable(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // runs dispatchPendingCallbacks through the aspect center
        JoinPoint joinPoint = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
        AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
        // OnReceiveClosure reads this receiver from the first slot, so it must stay at index 0.
        Object[] closureArgs = {this, context, intent, joinPoint};
        aspectCenter.doAspect(new OnReceiveClosure(closureArgs).linkClosureAndJoinPoint(69648));
    }

    TimeReceiver(TimeHelper helper) {
        super();
        // Kept so that dispatchPendingCallbacks can reach the helper's pending space codes.
        this.timeHelper = helper;
    }

}
