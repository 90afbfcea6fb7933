/*
 * Broadcast receiver that records the app id from a tiny-app-create broadcast on TinyProcessMgr
 * and then schedules a space data refresh. onReceive does not run that logic itself: it builds an
 * AspectJ join point from the static part prepared at class load, wraps its arguments in a
 * ReceiveAroundClosure and hands it to the aspect center. ReceiveAroundClosure.run is what calls
 * handleTinyAppCreate.
 */
package com.alipay.android.phone.businesscommon.advertisement.biz2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.executor.AdExecutorService;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.utils.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TinyAppCreateReceiver extends BroadcastReceiver {
    /**
     * Describes onReceive(Context, Intent) returning void; it is built once in the static block
     * and reused for every broadcast.
     */
    private static final JoinPoint.StaticPart receiveJoinPoint;
    final TinyProcessMgr tinyProcessMgr;

    static {
        Factory factory = new Factory("TinyProcessMgr.java", TinyAppCreateReceiver.class);
        receiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.phone.businesscommon.advertisement.biz.TinyProcessMgr$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 71);
    }

    public TinyAppCreateReceiver(TinyProcessMgr tinyProcessMgr2) {
        this.tinyProcessMgr = tinyProcessMgr2;
    }

    /**
     * Only the tinyAppCreate action is acted on; an appId extra that throws or is empty leaves
     * TinyProcessMgr unchanged and schedules nothing, yet the action and appId are still logged
     * for any intent.
     */
    static final void handleTinyAppCreate(TinyAppCreateReceiver tinyAppCreateReceiver, Intent intent) {
        String action = intent.getAction();
        String str = null;
        if (TextUtils.equals(intent.getAction(), "com.alipay.mobile.nebula.tinyAppCreate")) {
            try {
                str = intent.getStringExtra("appId");
            } catch (Exception e) {
            }
            if (!StringUtils.isEmpty(str)) {
                tinyAppCreateReceiver.tinyProcessMgr.tinyAppId = str;
                AdExecutorService.getInstance().submitTask(new SpaceDataRefreshTask(tinyAppCreateReceiver));
            }
        }
        LogUtil2.logMessage("onReceive tinyAppCreate action: " + action + ", appId: " + str);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver body runs through the aspect center as an around closure
        JoinPoint makeJP = Factory.makeJP(receiveJoinPoint, this, this, context, intent);
        AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
        // The state array order matters: ReceiveAroundClosure.run reads index 0 as the receiver
        // and index 2 as the intent.
        aspectOf.doAspect(new ReceiveAroundClosure(new Object[]{this, context, intent, makeJP}).linkClosureAndJoinPoint(69648));
    }
}
