/*
 * Pauses and resumes other apps' audio around in-app video by taking and later releasing transient
 * audio focus on the music stream through the application's AudioManager. pauseSystemAudio and
 * resumeSystemAudio both go through muteAudioFocus with a null focus listener, so a pause should
 * be followed by a resume to give focus back.
 */
package com.alipay.mobile.chatapp.ui.video;

import android.annotation.TargetApi;
import android.media.AudioManager;
import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.AlipayApplication;

public class AudioUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void pauseSystemAudio() {
        // When PatchProxy reports the call as supported, a patch has handled it and the body is
        // skipped; each method in this class starts this way.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "pauseSystemAudio()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        muteAudioFocus(true);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static boolean muteAudioFocus(boolean z) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "muteAudioFocus(boolean)", new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The service name audio is the value of Context.AUDIO_SERVICE.
        AudioManager audioManager = (AudioManager) AlipayApplication.getInstance().getApplicationContext().getApplicationContext().getSystemService("audio");
        if (z) {
            // AUDIOFOCUS_GAIN_TRANSIENT asks the current focus holder to pause for a short time
            // rather than stop; the result is true only when the request is granted.
            if (audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return false;
            }
            return true;
        } else if (audioManager.abandonAudioFocus(null) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    public static void resumeSystemAudio() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "resumeSystemAudio()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        muteAudioFocus(false);
    }
}
