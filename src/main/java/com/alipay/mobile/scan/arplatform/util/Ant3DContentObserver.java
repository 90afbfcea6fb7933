/*
 * Listens for content changes and, when the music-stream volume differs from the last level seen,
 * sends the new level as a fraction of the maximum to a JS bridge and to a 3D view. The
 * constructor records the starting volume, so later callbacks report only real changes. Both
 * targets are held through weak references, so the observer does not keep them alive and skips any
 * that have been collected.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.js.impl.JSBridgeSupportImpl;

import java.lang.ref.WeakReference;

public class Ant3DContentObserver extends ContentObserver {

    private static final String TAG = "Ant3DContentObserver";

    public static ChangeQuickRedirect changeQuickRedirect;

    private WeakReference<JSBridgeSupportImpl> implRef;
    private WeakReference<Ant3DView> ant3DViewRef;

private Context context;
    /**
     * Last music-stream volume seen, in raw steps. It starts at 0 and is replaced in the
     * constructor if the AudioManager read succeeds.
     */
    private int currentVolume = 0;


    public Ant3DContentObserver(Context context, Handler handler, JSBridgeSupportImpl impl, Ant3DView view) {
        super(handler);
        this.context = context;
        this.implRef = new WeakReference<JSBridgeSupportImpl>(impl);
        this.ant3DViewRef = new WeakReference<Ant3DView>(view);

        try {
            AudioManager audiomanager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable throwable) {
            Logger.e(TAG, "", throwable);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        PatchProxyResult result = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false,
                        "deliverSelfNotifications()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        if (PatchProxy.proxy(new Object[]{new Byte(selfChange ? (byte) 1 : 0)}, this,
                changeQuickRedirect, false, "onChange(boolean)", new Class[]{Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        super.onChange(selfChange);
        int volume = 0;
        double rate = 0;
        try {
            AudioManager audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Divides as doubles, so 7 of 15 gives about 0.4667. A failed read leaves both volume
            // and rate at 0.
            rate = (double) volume / (double) max;
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
        // Only a change in raw steps triggers a notification. The view receives JSON such as
        // {"volume":0.5}.
        if (currentVolume != volume) {
            currentVolume = volume;

            if (implRef != null && implRef.get() != null) {
                implRef.get().updateSystemVolume(String.valueOf(rate));
            }
            if (ant3DViewRef != null && ant3DViewRef.get() != null) {
                ant3DViewRef.get().onJsEvent("onVolumeChanged", "{\"volume\":" + rate + "}");
            }
        }
    }

}
