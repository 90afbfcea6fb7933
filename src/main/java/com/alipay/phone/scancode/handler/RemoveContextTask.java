/*
 * Clears the context and result-callback producer from the ScanHandler on its worker thread and
 * releases the shutter-sound player.
 */
package com.alipay.phone.scancode.handler;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;

/**
 * 用于删除 Context 的 Runnable
 *
 */
public final class RemoveContextTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;

    RemoveContextTask(ScanHandler scanHandler) {
        this.scanHandler = scanHandler;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d("ScanHandler", "removeContext");
        this.scanHandler.context = null;
        this.scanHandler.resultCallbackProducer = null;
        if (this.scanHandler.mediaPlayer != null) {
            this.scanHandler.mediaPlayer.release();
            // Nulling after release lets ShootSoundTask build a fresh player once a context is set
            // again, instead of starting a released one.
            this.scanHandler.mediaPlayer = null;
        }
    }
}
