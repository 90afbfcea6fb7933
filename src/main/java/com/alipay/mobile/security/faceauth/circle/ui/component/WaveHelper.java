package com.alipay.mobile.security.faceauth.circle.ui.component;

import com.alipay.biometrics.ui.widget.WaveView;

/** Drives the wave of the face circle. */
public class WaveHelper {

    private final WaveView waveView;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }
}
