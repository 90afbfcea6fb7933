/*
 * Listens for a broadcast and asks the owning group to drop its cached wealth data. It does so
 * only when the app is running in the background, the intent's "level" extra is 3, the asset tab
 * is not the visible tab, and a remote switch does not read "close". onReceive does not run this
 * check itself: it builds a join point and hands AliAspectCenter a closure, whose run calls
 * clearMemoryIfLongIdle with the receiver and the intent.
 */
package com.alipay.android.widgets.asset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.widgets.asset.utils.AssetCacheHelper;
import com.alipay.android.widgets.asset.utils.AssetLogger;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.app.ui.ActivityHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AssetWidgetGroup$9 extends BroadcastReceiver {
    private static final JoinPoint.StaticPart ON_RECEIVE_STATIC_PART;

    final AssetWidgetGroup group;

    static {
        Factory factory = new Factory("AssetWidgetGroup.java", AssetWidgetGroup$9.class);
        ON_RECEIVE_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.android.widgets.asset.AssetWidgetGroup$9", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 637);
    }

    AssetWidgetGroup$9(AssetWidgetGroup assetWidgetGroup) {
        this.group = assetWidgetGroup;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JoinPoint makeJP = Factory.makeJP(ON_RECEIVE_STATIC_PART, this, this, context, intent);
        AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
        // The array order is fixed by the closure's run, which reads index 0 as this receiver and
        // index 2 as the intent.
        aspectOf.doAspect(new AssetWidgetGroup$9$AjcClosure1(new Object[]{this, context, intent, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final void clearMemoryIfLongIdle(AssetWidgetGroup$9 receiver, Intent intent) {
        // Level stays 0 when the extra is missing or reading it throws, and 0 never triggers
        // clearing.
        int i = 0;
        if (ActivityHelper.isBackgroundRunning()) {
            try {
                i = intent.getIntExtra("level", 0);
            } catch (Exception e) {
                AssetLogger.logErrorMessage("AssetWidgetGroup", "mClearReceiver getExtra reject");
            }
            if (i == 3 && !receiver.group.isCurrentActivityShow()) {
                AssetCacheHelper.getInstance();
                // A config value equal to "close" turns background clearing off; any other value,
                // including null, lets it proceed.
                if (TextUtils.equals(AssetCacheHelper.getBackgroundClearMemoryConfig(), "close")) {
                    AssetLogger.logDebug("AssetWidgetGroup", "close SWITCHER FOR BACKGROUND_CLEAR_MEMORY");
                    return;
                }
                AssetLogger.logDebug("AssetWidgetGroup", "long time leave , start clear memory...");
                receiver.group.onLongTimeLeaveAsset();
            }
        }
    }
}
