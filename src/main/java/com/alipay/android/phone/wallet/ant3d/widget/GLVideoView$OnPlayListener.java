/*
 * Callbacks the video view fires after a player has prepared and started, and when playback
 * completes.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import com.alipay.android.hackbyte.ClassVerifier;

public interface GLVideoView$OnPlayListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    public void onCompletion();

    public void onPrepared();
}
