/*
 * Stores a context and a result-callback producer on the ScanHandler from its worker thread, where
 * RegisterEngineTask and ShootSoundTask read them later. The values are fixed when setContext
 * builds the task, and a later setContext overwrites them when its own task runs. Null values are
 * stored as they are, and those two tasks then skip their work.
 */
package com.alipay.phone.scancode.handler;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;

/**
 * 用于设置 Context 的 Runnable
 *
 */
public final class SetContextTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;
    final Context context;
    final ScanResultCallbackProducer resultCallbackProducer;

    SetContextTask(ScanHandler scanHandler, Context context, ScanResultCallbackProducer producer) {
        this.scanHandler = scanHandler;
        this.context = context;
        this.resultCallbackProducer = producer;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "setContext()");
        this.scanHandler.context = this.context;
        this.scanHandler.resultCallbackProducer = this.resultCallbackProducer;
    }
}
