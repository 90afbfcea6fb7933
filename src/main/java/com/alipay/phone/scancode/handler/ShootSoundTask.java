/*
 * Plays the shutter sound through a MediaPlayer kept on the ScanHandler, creating it from
 * RawResource.shutter the first time a sound is requested while a context is set.
 */
package com.alipay.phone.scancode.handler;

import android.media.MediaPlayer;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.config.RawResource;

/**
 * 用于播放快门声音的 Runnable
 */
public final class ShootSoundTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScanHandler scanHandler;

    ShootSoundTask(ScanHandler scanHandler) {
        this.scanHandler = scanHandler;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // With no context, nothing is played and no player is created.
        if (this.scanHandler.context != null) {
            if (this.scanHandler.mediaPlayer == null) {
                try {
                    this.scanHandler.mediaPlayer = MediaPlayer
                            .create(this.scanHandler.context, RawResource.shutter);
                } catch (Exception e) {
                    Logger.e("ScanHandler", "create media player exception");
                }
            }
            // MediaPlayer.create can fail by throwing or by returning null; either way the field
            // stays null, nothing plays this time, and the next call tries again.
            if (this.scanHandler.mediaPlayer != null) {
                this.scanHandler.mediaPlayer.start();
            }
        }
    }
}
